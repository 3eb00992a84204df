/*
 * Decodes a Base64 string into a Bitmap.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Serializable;

import javax.inject.Inject;

public class Base64BitmapDecoder implements BitmapDecoder, Serializable {

    @Inject
    public Base64BitmapDecoder() {
    }

    @Override
    public Bitmap decodeBase64(String encodedData) {
        // Uses Android's DEFAULT Base64 flags.
        byte[] bytes = Base64.decode(encodedData, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // BitmapFactory returns null for data that is not a supported image, which is turned into
        // an exception so callers never get null.
        if (bitmap == null) {
            throw new IllegalArgumentException("Unable to decode image");
        } else {
            return bitmap;
        }
    }
}
