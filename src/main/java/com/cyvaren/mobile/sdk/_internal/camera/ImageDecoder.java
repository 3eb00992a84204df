/*
 * Turns a byte array of image data into a Bitmap.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import android.graphics.Bitmap;

public interface ImageDecoder {

    Bitmap decodeBitmap(byte[] data);

}
