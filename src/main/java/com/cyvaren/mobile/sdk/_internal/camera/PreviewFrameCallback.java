/*
 * Delivers a raw preview frame with its texture width and height.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface PreviewFrameCallback {

    void onPreviewFrame(byte[] frame, int textureWidth, int textureHeight);

}
