/*
 * Hands out the shared CameraDevice as a FocusHandle, opening it on the first call. An open
 * failure is rethrown unchecked, so callers need no IOException handling.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.FocusHandle;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Gives the handle of the device camera, opened on first use.
 */
public class CameraHandleFactory {
    private final CameraDevice device;

    @Inject
    public CameraHandleFactory(CameraDevice device) {
        this.device = device;
    }

    public FocusHandle create() {
        // An already open device is returned as it is, so this never opens a second camera or
        // changes its settings.
        if (!device.isOpen()) {
            try {
                device.open();
            } catch (IOException e) {
                throw new IllegalStateException("the camera cannot be opened", e);
            }
        }
        return device;
    }
}
