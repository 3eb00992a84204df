package com.cyvaren.mobile.sdk.busevents;

/**
 * The capture session ends.
 */
public class SessionDismissEvent {
}
