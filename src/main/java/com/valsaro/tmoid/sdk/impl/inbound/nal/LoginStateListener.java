/*
 * A callback that receives two LoginState values, named currentState and newState.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

public interface LoginStateListener {
    void loginStateChanged(LoginState currentState, LoginState newState);
}
