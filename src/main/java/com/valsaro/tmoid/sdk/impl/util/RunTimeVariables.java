/*
 * Process-wide flags kept outside the store, behind one eagerly built singleton that getInstance
 * returns. The fields are volatile, so a value one thread sets is seen by a later read on any
 * other thread.
 */
package com.valsaro.tmoid.sdk.impl.util;

/**
 * Flags of the running process that are not kept in the store.
 */
public class RunTimeVariables {

    /**
     * Built when the class loads, so every caller shares this one instance and no check for null
     * is needed.
     */
    private static final RunTimeVariables INSTANCE = new RunTimeVariables();

    /**
     * Only ever written here; null until setClientId is called, and the two flags start false.
     */
    private volatile String clientId;
    private volatile boolean akaTokenReceived;
    private volatile boolean silentLogin;

    private RunTimeVariables() {
    }

    public static RunTimeVariables getInstance() {
        return INSTANCE;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isAkaTokenReceived() {
        return akaTokenReceived;
    }

    public void setAkaTokenReceived(boolean akaTokenReceived) {
        this.akaTokenReceived = akaTokenReceived;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }

    public void setSilentLogin(boolean silentLogin) {
        this.silentLogin = silentLogin;
    }
}
