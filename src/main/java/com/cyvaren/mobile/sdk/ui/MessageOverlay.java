package com.cyvaren.mobile.sdk.ui;

/**
 * Shows the animated guidance messages.
 */
public interface MessageOverlay {
}
