package com.cyvaren.mobile.sdk._internal.camera;

/**
 * The cameras of this device.
 */
public interface CameraRegistry {
}
