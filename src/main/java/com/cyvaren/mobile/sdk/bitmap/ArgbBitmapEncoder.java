/*
 * Turns an Android Bitmap into a YUV byte array. It reads every pixel as packed ARGB ints and
 * hands them, with the bitmap's size, to the injected converter.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk.support.ArgbToYuvConverter;
import com.cyvaren.mobile.sdk.support.ImageEncoder;

import javax.inject.Inject;

public class ArgbBitmapEncoder implements ImageEncoder {
    private final ArgbToYuvConverter argbConverter;

    @Inject
    public ArgbBitmapEncoder(ArgbToYuvConverter argbConverter) {
        this.argbConverter = argbConverter;
    }

    @Override
    public byte[] toByteArray(Bitmap bitmap) {
        int width;
        int height;

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // One int per pixel; the caller's bitmap must not be recycled, since its width and height
        // set the array size.
        int[] pixels = new int[width * height];
        // Stride equal to width copies rows back to back, so pixel (x, y) lands at index y * width
        // + x, the order the converter expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        return argbConverter.convert(pixels, width, height);
    }
}
