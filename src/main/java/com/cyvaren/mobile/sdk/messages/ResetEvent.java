package com.cyvaren.mobile.sdk.messages;

/**
 * Starts the capture criteria over.
 */
public class ResetEvent {
}
