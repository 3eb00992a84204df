package com.valsaro.tmoid.sdk;

/**
 * What a login hands back: an access token or an auth code, as JSON.
 */
public abstract class CodeTokenDetails {
    public abstract String toJsonString();
}
