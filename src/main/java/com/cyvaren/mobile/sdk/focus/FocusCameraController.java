package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk._internal.camera.PreviewSizeChooser;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraController;
import com.cyvaren.mobile.sdk._internal.impl.camera.CameraDevice;
import com.cyvaren.mobile.sdk.support.EventBus;

import javax.inject.Inject;

/**
 * The camera controller that CameraModule binds: the device's controller, which drives focus
 * through the device.
 */
public class FocusCameraController extends CameraController {

    @Inject
    public FocusCameraController(CameraDevice device, EventBus bus, PreviewSizeChooser sizeChooser) {
        super(device, bus, sizeChooser);
    }
}
