/*
 * Turns an ImageCapturedEvent into a visible bitmap, fitted into the view with FIT_CENTER, and
 * hides the view again on clear.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.mobile.sdk.ui.ImageCapturedOverlay;
import com.cyvaren.mobile.sdk.ui.ImageCapturedView;

import javax.inject.Inject;

/**
 * Shows the image just captured over the preview.
 */
public class ImageCapturedOverlayView extends ImageView implements ImageCapturedView, ImageCapturedOverlay {
    @Inject
    public ImageCapturedOverlayView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        // INVISIBLE rather than GONE, so the view keeps its full-size slot in the parent while
        // hidden.
        setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void displayImageCapturedEvent(ImageCapturedEvent event) {
        // An event with no bitmap at any level is handled as clear, so a previous image never
        // stays up.
        if (event == null || event.getImage() == null || event.getImage().getImageBitmap() == null) {
            clear();
            return;
        }
        setImageBitmap(event.getImage().getImageBitmap());
        setVisibility(VISIBLE);
    }

    @Override
    public void clear() {
        setImageDrawable(null);
        setVisibility(INVISIBLE);
    }
}
