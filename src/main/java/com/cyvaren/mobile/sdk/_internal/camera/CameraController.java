/*
 * Declares starting a preview, applying CameraParameters, and stopping a camera.
 */
package com.cyvaren.mobile.sdk._internal.camera;

public interface CameraController {

    void startPreview();

    void setParameters(CameraParameters parameters);

    void stop();

}
