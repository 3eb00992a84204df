package com.cyvaren.mobile.sdk.bitmap;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import java.io.ByteArrayOutputStream;

/**
 * Turns an image into JPEG bytes for an extraction server: its bitmap comes from the image
 * processor (read from file when the image is only on file), and is released again afterwards.
 */
public class ImageToBitmapConverter2 implements Converter {
    private static final int JPEG_QUALITY = 90;
    private final ImageProcessor2 imageToBitmap;

    public ImageToBitmapConverter2(ImageProcessor2 imageToBitmap) {
        this.imageToBitmap = imageToBitmap;
    }

    @Override
    public byte[] convert(Image image) {
        ImageProcessor2.ProcessResult result = imageToBitmap.process(image);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.getBitmap().compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return out.toByteArray();
        } finally {
            if (result.release()) {
                result.getBitmap().recycle();
            }
        }
    }
}
