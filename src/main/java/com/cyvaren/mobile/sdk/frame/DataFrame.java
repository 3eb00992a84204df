package com.cyvaren.mobile.sdk.frame;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultBitmapConverter;

/**
 * A camera frame held as raw data in an ImageFormat (NV21 from the preview, JPEG from a picture).
 */
public class DataFrame {
    protected final byte[] _data;
    protected final int _format;
    protected final int _width;
    protected final int _height;

    public DataFrame(byte[] data, int format, int width, int height) {
        _data = data;
        _format = format;
        _width = width;
        _height = height;
    }

    public Bitmap toBitmap() {
        return new DefaultBitmapConverter().toBitmap(_data, _width, _height, _format);
    }
}
