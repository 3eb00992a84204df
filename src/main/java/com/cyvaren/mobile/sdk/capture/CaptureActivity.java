package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationEvent;
import com.cyvaren.kmc.kui.uicontrols.CameraInitializationListener;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.overlay.CaptureMenuView;
import com.cyvaren.mobile.sdk.overlay.OverlayView;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.support.Named2;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.ui.CaptureListener;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * A capture screen: the camera view feeds its preview frames to the capture controller, which
 * runs the detector and guides through the overlay; the captured still (shown on the overlay) or
 * an image picked from the gallery is stored under a new id, and the ids go back to the workflow.
 * The bar's buttons capture, switch the torch, pick from the gallery and leave the screen. A capture the view
 * refuses (no licence for image capture) goes back as the error response.
 */
public abstract class CaptureActivity extends Activity implements ImageCapturedListener, PreviewCallbackListener, CaptureListener {
    static final int GALLERY = 1;
    @Inject
    StringMatcher permissionChecker;
    @Inject
    IImageStorage imageStorage;
    @Inject
    ImageParameters imageParamsStore;
    @Inject
    CaptureController captureController;
    @Inject
    CaptureControls buttonsBarView;
    @Inject
    Named2 stringIdGenerator;

    /** The camera view, made with the capture controller on its bus when the screen is injected. */
    protected ImageCaptureView captureView;
    private FrameLayout layout;
    private OverlayComponent overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new FrameLayout(this);
        captureView.addOnImageCapturedListener(this);
        captureView.addPreviewCallbackListener(this);
        captureView.addCameraInitializationListener(new CameraInitializationListener() {
            @Override
            public void onCameraInitialized(CameraInitializationEvent event) {
                buttonsBarView.updateButtons(captureView.getCameraController().getDevice().getSupportedFlashModes()
                        .contains(Flash.TORCH), CaptureMenuView.MODE_MANUAL);
            }
        });
        buttonsBarView.setListener(this);
        layout.addView(captureView);
        layout.addView(buttonsBarView.getView());
        setContentView(layout);
        setCaptureCriteria(captureController.getCaptureSettings());
    }

    public void setDetector(IDocumentDetector detector) {
        captureController.setDetector(detector);
    }

    public void setOverlay(OverlayComponent overlay) {
        this.overlay = overlay;
        if (overlay instanceof View) {
            layout.addView((View) overlay, 1);
        }
        captureController.attachOverlay(overlay);
    }

    public void setDetectorSettings(DetectionSettings settings) {
        captureController.setDetectorSettings(settings);
    }

    protected void setCaptureCriteria(CaptureSettings criteria) {
        captureController.setCaptureSettings(criteria);
    }

    @Override
    public void onPreviewFrame(PreviewFrameEvent event) {
        captureController.onPreviewFrame(event);
    }

    @Override
    public void onImageCaptured(ImageCapturedEvent event) {
        if (event.getStatus() != ErrorInfo.KMC_SUCCESS) {
            KmcRuntimeException refused = new KmcRuntimeException(event.getStatus());
            setResult(RESULT_OK, new Intent().putExtra(WorkflowActivity.RESULT, new ExtractorResponse<Object>(null,
                    new JsonExceptionResponse(JsonExceptionResponse.fromException(refused).response))));
            finish();
            return;
        }
        if (overlay instanceof OverlayView) {
            ((OverlayView) overlay).displayCapturedImage(event);
        }
        keep(event.getImage().getImageBitmap());
    }

    /** Stores the image under a new id and hands the id back. */
    private void keep(Bitmap image) {
        CaptureData captured = new CaptureData();
        captured.capturedImageId = stringIdGenerator.getName();
        captured.processedImageId = captured.capturedImageId;
        imageStorage.storeImage(captured.capturedImageId, image);
        setResult(RESULT_OK, new Intent().putExtra(WorkflowActivity.CAPTURE_DATA, captured));
        finish();
    }

    @Override
    public void onForceCaptureButtonClick() {
        captureView.forceTakePicture();
    }

    @Override
    public void onExitButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onTorchChange(boolean activated) {
        CameraDevice device = captureView.getCameraController().getDevice();
        if (device.isOpen()) {
            device.setFlashMode(activated ? Flash.TORCH : Flash.OFF);
            captureView.getCameraController().setParameters(device);
        }
    }

    @Override
    public void onGalleryButtonClick() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a pick with no image, or one that can't be read or decoded, leaves the screen open, to
        // capture or pick again
        if (requestCode == GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream picked = getContentResolver().openInputStream(data.getData())) {
                Bitmap image = BitmapFactory.decodeStream(picked);
                if (image != null) {
                    keep(image);
                }
            } catch (IOException e) {
                // nothing stored
            }
        }
    }

    @Override
    protected void onDestroy() {
        captureController.destroy();
        super.onDestroy();
    }
}
