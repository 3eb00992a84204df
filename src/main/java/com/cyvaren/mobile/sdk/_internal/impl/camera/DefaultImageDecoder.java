package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvaren.mobile.sdk._internal.camera.ImageDecoder;

import javax.inject.Inject;

/**
 * Decodes a picture taken by the camera (JPEG, or any format BitmapFactory reads).
 */
public class DefaultImageDecoder implements ImageDecoder {
    @Inject
    public DefaultImageDecoder() {
    }

    @Override
    public Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
