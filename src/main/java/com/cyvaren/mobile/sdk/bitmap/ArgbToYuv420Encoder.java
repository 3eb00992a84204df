/*
 * Converts packed ARGB pixels to an NV21 byte array using integer BT.601 coefficients.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.support.ArgbToYuvConverter;

public class ArgbToYuv420Encoder implements ArgbToYuvConverter {
    // Produces a Y plane followed by interleaved V/U samples (NV21 layout).
    @Override
    public byte[] convert(int[] pixels, int width, int height) {
        int yIndex = 0;
        // Chroma bytes start right after the full-resolution Y plane.
        int uvIndex = width * height;

        // Y plane plus one V/U pair per 2x2 block, rounded up for odd sizes; for example 3x3 gives
        // 9 + 2*2*2 = 17 bytes.
        byte[] data = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int index = 0;
        // Walks pixels row by row, so pixels must hold at least width * height entries.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int a = (pixels[index] & 0xff000000) >> 24;
                int r = (pixels[index] & 0xff0000) >> 16;
                int g = (pixels[index] & 0xff00) >> 8;
                int b = (pixels[index] & 0xff) >> 0;

                // White (255,255,255) traces to y = (56228 >> 8) + 16 = 235, with u and v both
                // 128.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // Clamped to 0..255 before the byte cast; values above 127 are stored as negative
                // bytes.
                data[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));

                // Chroma is taken only on even rows at even column indices.
                if (j % 2 == 0 && i % 2 == 0) {
                    // V comes first, then U, giving the interleaved VU order.
                    data[uvIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    data[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }

                index++;
            }
        }
        return data;
    }
}
