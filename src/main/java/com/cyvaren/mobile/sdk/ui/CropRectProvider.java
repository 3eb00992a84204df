package com.cyvaren.mobile.sdk.ui;

/**
 * Holds the crop rectangle of a capture screen.
 */
public interface CropRectProvider {
}
