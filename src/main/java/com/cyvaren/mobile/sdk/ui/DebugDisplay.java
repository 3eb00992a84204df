package com.cyvaren.mobile.sdk.ui;

/**
 * Shows debug information over the preview.
 */
public interface DebugDisplay {
}
