package com.cyvaren.mobile.sdk.messages;

/**
 * Drops the capture candidates gathered so far.
 */
public class ResetCaptureEvent {
}
