package com.cyvaren.mobile.sdk._internal.camera;

/**
 * The view that shows the camera preview.
 */
public interface CameraView {
}
