/*
 * Receives camera errors as integer codes and names two of those codes as constants.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface CameraErrorListener {
    int CAMERA_ERROR_UNKNOWN = 1;
    int CAMERA_ERROR_SERVER_DIED = 100;

    void onError(int errorCode);
}
