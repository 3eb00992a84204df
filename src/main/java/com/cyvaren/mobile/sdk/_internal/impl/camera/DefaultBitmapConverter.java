/*
 * Turns camera bytes into an ARGB_8888 bitmap. JPEG is decoded directly; NV21 is converted to
 * pixels by DefaultBitmapFrameConverter. imageDataToBitmap always treats its input as NV21 and
 * scales it when the requested size differs.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;

import com.cyvaren.mobile.sdk._internal.camera.BitmapConverter;

import javax.inject.Inject;

/**
 * Turns camera data into a bitmap: NV21 preview frames by conversion, JPEG pictures by decoding.
 */
public class DefaultBitmapConverter implements BitmapConverter {
    @Inject
    public DefaultBitmapConverter() {
    }

    @Override
    public Bitmap toBitmap(byte[] data, int width, int height, int format) {
        if (format == ImageFormat.JPEG) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        // Any format other than JPEG or NV21 is rejected, not guessed.
        if (format != ImageFormat.NV21) {
            throw new IllegalArgumentException("unsupported image format " + format);
        }
        int[] argb = DefaultBitmapFrameConverter.nv21ToArgb(data, width, height);
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public Bitmap imageDataToBitmap(byte[] data, int width, int height, int outputWidth, int outputHeight) {
        Bitmap bitmap = toBitmap(data, width, height, ImageFormat.NV21);
        // When the size matches, the unscaled bitmap is returned and nothing is copied.
        if (outputWidth == width && outputHeight == height) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, outputWidth, outputHeight, true);
        // The full-size bitmap is recycled once the scaled copy exists. For example, a 1280x720
        // frame requested at 640x360 keeps only the 640x360 bitmap.
        bitmap.recycle();
        return scaled;
    }
}
