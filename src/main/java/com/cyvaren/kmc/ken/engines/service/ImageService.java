package com.cyvaren.kmc.ken.engines.service;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the image engine.
 */
public final class ImageService {

    private ImageService() {
    }

    /**
     * Turns the bitmap clockwise by the sum of the quarter, half and three-quarter turns asked
     * for; a null bitmap, or no turn, gives the bitmap back as it is.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, boolean rotate90, boolean rotate180, boolean rotate270) {
        int degrees = (rotate90 ? 90 : 0) + (rotate180 ? 180 : 0) + (rotate270 ? 270 : 0);
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
