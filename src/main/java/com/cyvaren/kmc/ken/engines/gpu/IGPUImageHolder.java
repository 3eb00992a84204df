package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;

/**
 * Owns the GL context the GPU strategies render in: runs a renderer on a frame and reads back
 * what it drew.
 */
public interface IGPUImageHolder {
    void init();

    void handleData(byte[] data, int width, int height, IGPUImageRenderer renderer);

    /** What the last frame rendered, turned clockwise by rotation degrees; null when nothing was rendered. */
    Bitmap getBitmap(int rotation);

    void destroy();
}
