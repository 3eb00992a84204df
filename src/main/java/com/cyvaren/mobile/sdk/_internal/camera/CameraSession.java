/*
 * Sets flash and focus listeners and focus and shutter delays for a camera session, and stops the
 * session.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface CameraSession {

    void setFlashListener(FlashStateListener listener);

    void setFocusListener(FocusStateListener listener);

    void setFocusDelay(long focusDelay);

    void setShutterDelay(long shutterDelay);

    void stop();
}
