package com.valsaro.tmoid.sdk;

/**
 * Receives the failure of an Agent or AgentService call.
 */
public interface ErrorListener {
    void onError(AgentException error);
}
