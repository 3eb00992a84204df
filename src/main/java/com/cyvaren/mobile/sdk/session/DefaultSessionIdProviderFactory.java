/*
 * Forwards every session id request to the injected SessionIdSource, so the id is whatever that
 * source gives.
 */
package com.cyvaren.mobile.sdk.session;

import javax.inject.Inject;

/**
 * Hands on the session id of its source.
 */
public class DefaultSessionIdProviderFactory implements com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory {
    private final SessionIdSource source;

    @Inject
    public DefaultSessionIdProviderFactory(SessionIdSource source) {
        this.source = source;
    }

    @Override
    public String getSessionId() {
        // Asked again on each call; nothing is cached here.
        return source.getSessionId();
    }
}
