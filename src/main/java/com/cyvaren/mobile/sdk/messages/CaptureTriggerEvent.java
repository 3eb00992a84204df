package com.cyvaren.mobile.sdk.messages;

/**
 * The capture criteria are met: the picture may be taken.
 */
public class CaptureTriggerEvent {
}
