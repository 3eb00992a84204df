package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.CameraSourceParametersHolder;
import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;

import javax.inject.Inject;

/**
 * Gives the handle of a camera that plays a recorded video instead of the device camera. No video
 * source is built into this SDK: the holder never selects one, so create() refuses.
 */
public class VideoCameraHandleFactory {
    private CameraSourceParametersHolder.CameraSourceType cameraSourceType;

    @Inject
    public VideoCameraHandleFactory() {
    }

    public void setCameraSourceType(CameraSourceParametersHolder.CameraSourceType cameraSourceType) {
        this.cameraSourceType = cameraSourceType;
    }

    public FocusHandle create() {
        throw new UnsupportedOperationException("no video camera source for " + cameraSourceType);
    }
}
