/*
 * Contract for turning encoded text into a Bitmap.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;

public interface BitmapDecoder {
    Bitmap decodeBase64(String encodedData);
}
