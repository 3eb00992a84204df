/*
 * Draws a string as a 500 by 500 ZXing QR code with a UTF-8 character set. Each set cell of the
 * matrix becomes a black pixel and each clear cell an opaque white pixel in an ARGB_8888 bitmap.
 */
package com.dorrotro.android.client.oobsdk;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class OobBitmap {

    public static Bitmap encodeAsBitmap(String str) throws IllegalArgumentException {

    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);

    //Specifies what string-encoding to use. If you don't specify a character encoding,
    //the default platform-specific character encoding is used
    hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
    final int WHITE = 0xFFFFFFFF;
    final int BLACK = 0xFF000000;

    BitMatrix result;
    try {
        result = new MultiFormatWriter().encode(str,
                    BarcodeFormat.QR_CODE, 500, 500, hints);
        } catch (IllegalArgumentException iae) {
            throw new IllegalArgumentException("Unsupported format");
        } catch (WriterException e) {
            throw new IllegalArgumentException("Unsupported format");
        }

        // The size is read back from the matrix instead of reusing 500, so the pixel array and
        // bitmap always match what the encoder produced.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so (x, y) is at index y * w + x, which matches the
            // stride w given to setPixels; with w = 500, (3, 2) lands at 1003.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
