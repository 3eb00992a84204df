package com.cyvaren.mobile.sdk.focus;

import com.cyvaren.mobile.sdk._internal.camera.FocusMode;
import com.cyvaren.mobile.sdk.support.EventBus;

import javax.inject.Inject;

/**
 * The preview controller of the secondary camera: continuous picture focus, without autofocus
 * runs.
 */
public class FocusSettings extends SimpleContinuousFocusController {

    @Inject
    public FocusSettings(EventBus bus) {
        super(bus, FocusMode.CONTINUOUS_PICTURE);
    }
}
