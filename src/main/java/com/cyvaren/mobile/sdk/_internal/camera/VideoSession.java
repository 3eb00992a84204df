/*
 * Starts and stops a video session and takes flash and focus listeners. It also receives flash and
 * focus state changes itself, through the same methods those listener interfaces declare.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface VideoSession {

    void setFlashListener(FlashStateListener listener);

    void setFocusListener(FocusStateListener listener);

    void start();

    void stop();

    void onFocusStateChanged(boolean success);

    void onFlashStateChanged(boolean flashOn);
}
