package com.cyvaren.mobile.sdk._internal.camera;

/**
 * A source of preview frames.
 */
public interface FrameSource {
}
