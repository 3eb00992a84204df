package com.cyvaren.mobile.sdk.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk.capture.model.CaptureData;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;
import com.cyvaren.mobile.sdk.support.ImageParameters;
import com.cyvaren.mobile.sdk.support.Named2;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import javax.inject.Inject;

/**
 * A capture screen: the camera view feeds its preview frames to the capture controller, which
 * runs the detector and guides through the overlay; the captured still is stored under a new id,
 * and the ids go back to the workflow.
 */
public abstract class CaptureActivity extends Activity implements ImageCapturedListener, PreviewCallbackListener {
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

    protected ImageCaptureView captureView;
    private FrameLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new FrameLayout(this);
        captureView = new ImageCaptureView(this);
        captureView.addOnImageCapturedListener(this);
        captureView.addPreviewCallbackListener(this);
        layout.addView(captureView);
        layout.addView(buttonsBarView.getView());
        setContentView(layout);
        setCaptureCriteria(captureController.getCaptureSettings());
    }

    public void setDetector(IDocumentDetector detector) {
        captureController.setDetector(detector);
    }

    public void setOverlay(OverlayComponent overlay) {
        if (overlay instanceof View) {
            layout.addView((View) overlay, 1);
        }
        captureController.attachOverlay(overlay);
    }

    public void setDetectorSettings(DocumentDetectionSettings settings) {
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
        CaptureData captured = new CaptureData();
        captured.capturedImageId = stringIdGenerator.getName();
        captured.processedImageId = captured.capturedImageId;
        imageStorage.storeImage(captured.capturedImageId, event.getImage().getImageBitmap());
        setResult(RESULT_OK, new Intent().putExtra(WorkflowActivity.CAPTURE_DATA, captured));
        finish();
    }

    @Override
    protected void onDestroy() {
        captureController.destroy();
        super.onDestroy();
    }
}
