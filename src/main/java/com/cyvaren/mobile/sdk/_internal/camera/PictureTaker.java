/*
 * Forces a picture capture, with a flag for autofocus, or cancels the capture.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface PictureTaker {
    void forceTakePicture(boolean autoFocus);

    void cancelPicture();
}
