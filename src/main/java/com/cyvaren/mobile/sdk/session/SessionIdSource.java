package com.cyvaren.mobile.sdk.session;

/**
 * Where the session id of the KTA jobs comes from.
 */
public interface SessionIdSource {
    String getSessionId();
}
