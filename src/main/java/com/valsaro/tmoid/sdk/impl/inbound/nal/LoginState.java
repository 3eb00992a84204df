/*
 * Four login states, passed in pairs to LoginStateListener.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

public enum LoginState {
    UNKNOWN,
    LOGGED_IN,
    LOGGED_IN_NOTME,
    LOGGED_OUT
}
