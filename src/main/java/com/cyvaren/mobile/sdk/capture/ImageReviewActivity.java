/*
 * Shows a stored image full screen so the user can accept or cancel it, and returns that choice as
 * the activity result. onCreate sets up the window, injects dependencies, reads the image id from
 * the intent, then builds the layout. The layout stacks the image control above the injected
 * review view. The bitmap is fetched from the injected storage and rotated on a background thread,
 * then handed to the control on the UI thread. The review view's cancel and accept callbacks set
 * RESULT_CANCELED or RESULT_OK and close the activity.
 */
package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.service.ImageService;
import com.cyvaren.kmc.kui.uicontrols.ImgReviewEditCntrl;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.support.Log2;
import com.cyvaren.mobile.sdk.ui.ToggleListener;
import com.cyvaren.mobile.sdk.ui.ListenerView;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import javax.inject.Inject;

public class ImageReviewActivity extends Activity {
    private static final int BACKGROUND_COLOR = 0xff000000;

    private String imageId = "";

    @Inject
    IImageStorage imageStorage;
    @Inject
    ListenerView reviewView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView or Android throws, so this runs
        // before setupLayout.
        setupWindow();
        // Injection has to come before setupLayout, which uses both imageStorage and reviewView.
        Injector.getInjector(this).inject(this);

        // If the extra is absent this replaces the empty default with null, and that null is what
        // the load task receives.
        imageId = getIntent().getStringExtra("_com.cyvaren.mobile.sdk.capture.internal_image_id_");

        // Passes both the saved state and the launching intent, so parameters can come from either
        // under the internal key.
        final IParameters parameters = getParameters(savedInstanceState);

        setupLayout(parameters);
    }

    private void setupLayout(final IParameters parameters) {
        final LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final ImgReviewEditCntrl imgReviewEditCntrl = new ImgReviewEditCntrl(this);
        imgReviewEditCntrl.setBackgroundColor(BACKGROUND_COLOR);
        // Loading starts before the control is attached; onPostExecute runs on the UI thread
        // later, so setImage happens after the view is in place.
        new ImageLoadTask(imgReviewEditCntrl).execute(imageId);

        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.addView(imgReviewEditCntrl, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Weight 1 gives the image area whatever height is left after the review view takes its
        // wrapped height.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        linearLayout.addView(relativeLayout, layoutParams);
        addReviewView(linearLayout);
        setContentView(linearLayout);
    }


    private void addReviewView(final LinearLayout linearLayout) {
        reviewView.setListener(new ToggleListener() {
            @Override
            public void onCancel() {
                finishWithResult(Activity.RESULT_CANCELED);
            }

            @Override
            public void onAccept() {
                finishWithResult(Activity.RESULT_OK);
            }
        });

        final LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The injected ListenerView must also be a LinearLayout, otherwise this cast throws
        // ClassCastException.
        linearLayout.addView((LinearLayout) reviewView, layoutParams);
    }

    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A value of 1.0f sets full brightness for this window only, not the system setting.
        layoutParams.screenBrightness = 1.0f;
        getWindow().setAttributes(layoutParams);
    }

    public <T extends IParameters> T getParameters(final Bundle savedInstanceState) {
	    return WorkflowActivity.readParameters(savedInstanceState, getIntent(), "_com.cyvaren.mobile.sdk.capture.internal_parameters_");
    }

    /**
     * Keeps a reference to the image control so the decoded bitmap can be set on it once the
     * background work completes.
     */
    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        private final ImgReviewEditCntrl _imgReviewEditCntrl;

        public ImageLoadTask(final ImgReviewEditCntrl imgReviewEditCntrl) {
            super();
            _imgReviewEditCntrl = imgReviewEditCntrl;
        }

        @Override
        protected Bitmap doInBackground(final String... params) {
            return decodeImage(params);
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap decodeImage(final String... params) {
            final String imageId = params[0];
            final Bitmap bitmap = imageStorage.getImage(imageId);
            return ImageService.rotateBitmap(bitmap, true, false, false);
        }

        protected void showBitmap(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                _imgReviewEditCntrl.setImage(new Image(bitmap));
            } catch (final KmcException e) {
                Log2.error(e);
            }
        }
    }
}
