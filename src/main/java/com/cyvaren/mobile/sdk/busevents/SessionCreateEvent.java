package com.cyvaren.mobile.sdk.busevents;

/**
 * A capture session begins (statistics open their session).
 */
public class SessionCreateEvent {
}
