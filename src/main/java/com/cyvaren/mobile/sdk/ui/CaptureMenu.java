package com.cyvaren.mobile.sdk.ui;

/**
 * The capture menu of a capture screen.
 */
public interface CaptureMenu {
}
