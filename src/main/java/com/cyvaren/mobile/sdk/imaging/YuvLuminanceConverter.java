/*
 * Estimates the average brightness of a YUV 4:2:0 semi-planar frame: a full-size Y plane followed
 * by interleaved V,U bytes for each 2x2 block. Each pixel is converted to RGB with BT.601
 * video-range coefficients, clamped to 0 to 255 and weighted into luma. The sum is averaged over
 * width*height and truncated, so Y=235 with U=V=128 gives 254 and Y=16 gives 0.
 */
package com.cyvaren.mobile.sdk.imaging;

import com.cyvaren.mobile.sdk.location.ImageDataReader;

public class YuvLuminanceConverter implements ImageDataReader
{
    @Override
    public int decodeBytes(final byte[] yuv420sp, final int width, final int height)
    {
        final int frameSize = width * height;
        double averageImageLuminance = 0;

        for (int j = 0, yp = 0; j < height; j++)
        {
            // Rows 0 and 1 share the first chroma row, rows 2 and 3 the next, so the buffer needs
            // about width*height*3/2 bytes.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++)
            {
                int y = 0xff & ((int) yuv420sp[yp]);

                if (y < 16)
                    y = 16;
                // each V/U pair is shared by two horizontally adjacent pixels
                if ((i & 1) == 0)
                {
                    v = 0xff & yuv420sp[uvp++];
                    u = 0xff & yuv420sp[uvp++];
                }

                float r = 1.164f * (y - 16) + 1.596f * (v - 128);
                float g = 1.164f * (y - 16) - 0.813f * (v - 128) - 0.391f * (u - 128);
                float b = 1.164f * (y - 16) + 2.018f * (u - 128);

                if (r < 0)
                    r = 0;
                else if (r > 255)
                    r = 255;
                if (g < 0)
                    g = 0;
                else if (g > 255)
                    g = 255;
                if (b < 0)
                    b = 0;
                else if (b > 255)
                    b = 255;

                averageImageLuminance += 0.299 * r + (0.114 * b + 0.587 * g);
            }
        }

        averageImageLuminance = averageImageLuminance / frameSize;
        return (int) averageImageLuminance;
    }
}
