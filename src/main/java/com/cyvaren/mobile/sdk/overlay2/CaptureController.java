package com.cyvaren.mobile.sdk.overlay2;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

/**
 * Runs a document detector on the preview frames of a capture screen, guides the user through its
 * overlay and captures when the document is aligned and the device steady.
 */
public interface CaptureController {
    void setDetector(IDocumentDetector detector);

    void setDetectorSettings(DetectionSettings settings);

    void setCaptureSettings(CaptureSettings settings);

    CaptureSettings getCaptureSettings();

    void attachOverlay(OverlayComponent overlay);

    void onPreviewFrame(PreviewFrameEvent frame);

    void destroy();
}
