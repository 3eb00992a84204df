package com.dorrotro.android.client.commlib;

/** A channel to a FIDO client or an ASM: requests go to a named module, answers to a listener. */
public interface ICommunicationClient {
    long sendRequest(String destination, String operationHeader, Object payload, ICommunicationClientResponse response);

    void waitForResponse(long id);

    void removeRequest(long id);

    void postRequest(String destination, String operationHeader, Object payload);

    /** The modules (clients or ASMs) this channel reaches. */
    String[] getServiceModuleList(String operationHeaderType);
}
