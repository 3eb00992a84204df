package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Bitmap;

/**
 * Takes no format argument, unlike BitmapConverter.toBitmap.
 */
public interface BitmapFrameConverter {

    /** Converts raw image data into a Bitmap. */
    Bitmap toBitmap(byte[] data, int width, int height);

}
