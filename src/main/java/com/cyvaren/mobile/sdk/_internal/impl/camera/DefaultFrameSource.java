package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.FrameSource;

import javax.inject.Inject;

/**
 * The device camera as the source of preview frames.
 */
public class DefaultFrameSource implements FrameSource {
    @Inject
    public DefaultFrameSource() {
    }
}
