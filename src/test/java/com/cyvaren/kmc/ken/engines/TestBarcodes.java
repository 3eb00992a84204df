/*
 * Test helpers that build barcode images with zxing. white makes a blank white bitmap. draw paints
 * a zxing bit matrix onto it pixel by pixel at a given offset. aamva builds a driver-licence
 * barcode text whose header carries the length of its data.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws barcodes with zxing onto white bitmaps, as a camera would see a printed card.
 */
public final class TestBarcodes {

    private TestBarcodes() {
    }

    public static Bitmap draw(Bitmap target, int left, int top, BarcodeFormat format, String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // ISO-8859-1 keeps each character of the text as one byte in the symbol, and MARGIN 2
        // leaves a quiet zone around it.
        hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(text, format, width, height, hints);
        } catch (WriterException e) {
            // Rethrown unchecked, so tests can call draw without a throws clause.
            throw new IllegalArgumentException(e);
        }
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Dark modules become black and the rest white, overwriting whatever the target
                // held there.
                target.setPixel(left + x, top + y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return target;
    }

    public static Bitmap white(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so the default transparent black of a new bitmap is never
        // seen.
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    /**
     * The text of a California driver licence barcode (AAMVA version 8).
     */
    public static String aamva() {
        String data = "DLDAQD1234-567\nDCSPUBLIC\nDACJOHN\nDADQUINCY\nDBD01152020\nDBB06301985\nDBA06302028\n"
                + "DBC1\nDAU070 in\nDAYBRO\nDAG123 MAIN ST\nDAISACRAMENTO\nDAJCA\nDAK958140000\n";
        // The data length is written as three zero-padded digits, so a length of 7 becomes "007",
        // which places the data's end.
        return "@\n\u001e\rANSI 636014080002DL00410" + String.format("%03d", data.length()) + "ZC02410010" + data;
    }
}
