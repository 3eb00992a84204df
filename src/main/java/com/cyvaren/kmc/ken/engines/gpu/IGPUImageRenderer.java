package com.cyvaren.kmc.ken.engines.gpu;

import android.opengl.GLSurfaceView;

/**
 * A renderer the GPU image holder drives: it is handed each camera frame (NV21) and drawn once per
 * frame in the holder's GL context.
 */
public interface IGPUImageRenderer extends GLSurfaceView.Renderer {
    void onPreviewFrame(byte[] data, int width, int height);

    void setRotation(Rotation rotation);

    void setScaleType(ScaleType scaleType);

    void destroy();
}
