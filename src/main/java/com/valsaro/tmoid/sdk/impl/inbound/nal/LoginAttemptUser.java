package com.valsaro.tmoid.sdk.impl.inbound.nal;

/**
 * Who the current login attempt is for: the remembered user, or another one ("not me").
 */
public enum LoginAttemptUser {
    UNKNOWN,
    MAIN_USER,
    NOT_ME_USER
}
