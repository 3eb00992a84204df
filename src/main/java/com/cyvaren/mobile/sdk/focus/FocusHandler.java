package com.cyvaren.mobile.sdk.focus;

/**
 * The focus handler that CameraModule provides; nothing reads members of it.
 */
public class FocusHandler {
}
