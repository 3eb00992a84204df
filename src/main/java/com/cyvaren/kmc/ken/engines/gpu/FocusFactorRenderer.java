/*
 * Measures sharpness on the CPU. onPreviewFrame keeps the latest frame's bytes and size, and
 * onDrawFrame walks the area inside the padding to fill the two factors; getFocusFactors hands
 * these out as a copy. configure must enable a factor before a draw, or that factor stays 0.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Rect;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Measures how sharp a frame is inside the area left by the padding (insets from each edge, in
 * frame pixels): the mean absolute Laplacian of the luminance and/or its standard deviation, as
 * configured. The factors are those of the last frame drawn, 0 where not measured.
 */
class FocusFactorRenderer implements IGPUImageRenderer {
    private final Rect padding = new Rect();
    private boolean laplacian;
    private boolean deviation;
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private final int[] factors = new int[2];

    void configure(Rect padding, boolean laplacian, boolean deviation) {
        // Copies the padding into the renderer's own Rect, so later changes to the caller's Rect
        // have no effect; null means no insets.
        this.padding.set(padding == null ? new Rect() : padding);
        this.laplacian = laplacian;
        this.deviation = deviation;
    }

    /** {mean absolute Laplacian, standard deviation} of the luminance. */
    int[] getFocusFactors() {
        return factors.clone();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        // Keeps a reference to the array, not a copy. The first width × height bytes are read as
        // one luminance byte per pixel, row by row.
        frame = data;
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Cleared first, so a frame with no data, or with no pixels left inside the padding,
        // reports 0 for both factors.
        factors[0] = 0;
        factors[1] = 0;
        if (frame == null) {
            return;
        }
        // Keeps at least one pixel from each border, because the Laplacian reads all four
        // neighbours. For example, a 640-wide frame with no padding is scanned for x from 1 to
        // 638.
        int left = Math.max(1, padding.left);
        int top = Math.max(1, padding.top);
        int right = Math.min(frameWidth - 1, frameWidth - padding.right);
        int bottom = Math.min(frameHeight - 1, frameHeight - padding.bottom);
        long count = 0;
        long laplacianSum = 0;
        double sum = 0;
        double squares = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int at = y * frameWidth + x;
                int v = frame[at] & 0xff;
                if (laplacian) {
                    int l = 4 * v - (frame[at - 1] & 0xff) - (frame[at + 1] & 0xff)
                            - (frame[at - frameWidth] & 0xff) - (frame[at + frameWidth] & 0xff);
                    laplacianSum += Math.abs(l);
                }
                sum += v;
                squares += (double) v * v;
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        if (laplacian) {
            factors[0] = (int) (laplacianSum / count);
        }
        if (deviation) {
            double mean = sum / count;
            // Variance is the mean of squares minus the squared mean, floored at 0 against
            // rounding. Pixels 10 and 20 give 250 - 225 = 25, so the factor is 5.
            factors[1] = (int) Math.sqrt(Math.max(0, squares / count - mean * mean));
        }
    }

    @Override
    public void setRotation(Rotation rotation) {
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void destroy() {
        frame = null;
    }
}
