// Stand-in for the zxing Android capture classes (com.google.zxing.client.android, the
// unpublished "android" module of zxing): switches the torch by ambient light; the stand-in camera has no torch, so it only tracks
// whether it runs.
package com.google.zxing.client.android;

import android.content.Context;

import com.google.zxing.client.android.camera.CameraManager;

public final class AmbientLightManager {
    private CameraManager cameraManager;

    public AmbientLightManager(Context context) {
    }

    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void stop() {
        cameraManager = null;
    }
}
