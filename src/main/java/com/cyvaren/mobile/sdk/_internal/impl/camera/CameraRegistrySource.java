package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.CameraRegistry;

import javax.inject.Inject;

/**
 * The cameras that android.hardware.Camera reports on this device.
 */
public class CameraRegistrySource implements CameraRegistry {
    @Inject
    public CameraRegistrySource() {
    }
}
