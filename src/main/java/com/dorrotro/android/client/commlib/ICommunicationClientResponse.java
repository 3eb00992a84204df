package com.dorrotro.android.client.commlib;

/** Receives the answer of an ICommunicationClient request. */
public interface ICommunicationClientResponse {
    void onResponse(String sessionId, Object response);

    void onError(String errorMessage);

    void onRemoveRequest();
}
