package com.cyvaren.mobile.sdk.kta;

/**
 * The session id provider under the name the KTA extractors use.
 */
public interface SessionIdProviderFactory extends com.cyvaren.mobile.sdk.session.SessionIdProviderFactory {
}
