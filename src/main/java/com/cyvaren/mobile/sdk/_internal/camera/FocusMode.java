package com.cyvaren.mobile.sdk._internal.camera;

/**
 * How the camera focuses: once on request (AUTO), or continuously for pictures or video.
 */
public enum FocusMode {
    AUTO,
    CONTINUOUS_PICTURE,
    CONTINUOUS_VIDEO
}
