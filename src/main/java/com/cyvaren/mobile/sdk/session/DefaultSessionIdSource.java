package com.cyvaren.mobile.sdk.session;

import java.util.UUID;

import javax.inject.Inject;

/**
 * One session id for the life of this source.
 */
public class DefaultSessionIdSource implements SessionIdSource {
    private final String sessionId = UUID.randomUUID().toString();

    @Inject
    public DefaultSessionIdSource() {
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }
}
