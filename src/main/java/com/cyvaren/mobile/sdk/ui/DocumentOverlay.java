package com.cyvaren.mobile.sdk.ui;

/**
 * The overlay drawn over the preview of a document capture.
 */
public interface DocumentOverlay {
}
