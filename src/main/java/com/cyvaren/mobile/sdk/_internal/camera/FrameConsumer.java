/*
 * Receives raw frame bytes together with the frame's width, height and format code.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface FrameConsumer {

    void onFrameData (byte[] data, int width, int height, int format);

}
