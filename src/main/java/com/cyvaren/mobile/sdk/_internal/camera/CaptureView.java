package com.cyvaren.mobile.sdk._internal.camera;

/**
 * The view that captures images from the camera.
 */
public interface CaptureView {
}
