package com.cyvaren.mobile.sdk.ui;

/**
 * Shows the guidance messages.
 */
public interface ResultOverlay {
}
