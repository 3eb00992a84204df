package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each preview frame.
 */
public interface PreviewCallbackListener {
    void onPreviewFrame(PreviewFrameEvent event);
}
