package com.cyvaren.mobile.sdk.session;

/**
 * Gives the KTA extractors the session id they send with each job.
 */
public interface SessionIdProviderFactory {
    String getSessionId();
}
