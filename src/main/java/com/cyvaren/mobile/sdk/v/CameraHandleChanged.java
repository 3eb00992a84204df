package com.cyvaren.mobile.sdk.v;

import com.cyvaren.mobile.sdk._internal.camera.CameraParameters;

/**
 * A focus controller took over a (new) camera handle.
 */
public class CameraHandleChanged {
    public final CameraParameters camera;

    public CameraHandleChanged(CameraParameters camera) {
        this.camera = camera;
    }
}
