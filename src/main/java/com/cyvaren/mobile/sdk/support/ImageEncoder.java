/*
 * Converts an Android Bitmap to a byte array; the encoding is left to implementations.
 */
package com.cyvaren.mobile.sdk.support;

import android.graphics.Bitmap;

public interface ImageEncoder {
  byte[] toByteArray (Bitmap bitmap);
}
