/*
 * Declares two conversions of raw image bytes into a Bitmap: one that takes a format code, and one
 * that takes an output width and height.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Bitmap;

public interface BitmapConverter {
    Bitmap toBitmap (byte[] data, int width, int height, int format);
    Bitmap imageDataToBitmap(byte[] data, int width, int height, int outputWidth, int outputHeight);
}
