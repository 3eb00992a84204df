package com.cyvaren.mobile.sdk.ui;

/**
 * Shows the captured image over the preview.
 */
public interface ImageCapturedOverlay {
}
