package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.inject.Inject;

/**
 * The surface the camera preview is shown on. The camera starts when the surface is created and
 * stops when it is destroyed.
 */
public class CameraPreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
    private CameraController controller;
    private int displayRotation;

    @Inject
    public CameraPreviewSurface(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** The controller that runs the camera on this surface, and the display's rotation (Surface.ROTATION_*). */
    public void setCameraController(CameraController controller, int displayRotation) {
        this.controller = controller;
        this.displayRotation = displayRotation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (controller != null) {
            controller.setSurface(holder, displayRotation);
            controller.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (controller != null) {
            controller.stop();
        }
    }
}
