/*
 * Attaches a frame listener handle to a preview and stops the preview.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface PreviewController {

    void setFrameListener(FocusHandle handle);

    void stop();

}
