package com.cyvaren.mobile.sdk.messages;

/**
 * The held preview frame is no longer needed; the camera may reuse its buffer.
 */
public class ReleaseFrameEvent {
}
