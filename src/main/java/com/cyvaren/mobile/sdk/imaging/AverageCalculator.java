/*
 * Averages the unsigned values of the first width*height bytes of an image buffer, e.g. bytes 0
 * and 255 give 127.
 */
package com.cyvaren.mobile.sdk.imaging;

import com.cyvaren.mobile.sdk.location.ImageDataReader;

import javax.inject.Inject;

public class AverageCalculator implements ImageDataReader {

    @Inject
    public AverageCalculator() {
    }

    @Override
    public int decodeBytes(byte[] bytes, int width, int height) {
        long total = 0;
        int totalBytes = width * height;
        for (int i = 0; i < totalBytes; i += 1) {
            long currentByte = bytes[i] & 0xff;
            total += currentByte;
        }
        // Integer division truncates, and a zero area throws ArithmeticException.
        return (int) (total / totalBytes);
    }
}
