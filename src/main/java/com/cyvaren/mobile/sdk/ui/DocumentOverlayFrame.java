package com.cyvaren.mobile.sdk.ui;

/**
 * The frame that shows where the document goes.
 */
public interface DocumentOverlayFrame {
}
