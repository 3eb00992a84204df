package com.cyvaren.mobile.sdk._internal.camera;

/**
 * The open camera as the focus controllers see it: its parameters, plus an autofocus run whose
 * result goes to the listener (true when the camera reports focus).
 */
public interface FocusHandle extends CameraParameters {
    void autoFocus(FocusStateListener listener);
}
