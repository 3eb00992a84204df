package com.valsaro.pr.connectionsdk.sdk;

import java.net.HttpURLConnection;

/**
 * Posts the end span of a service to the event collector, without a network call: the span that
 * {@link CreateStartEventCallable} opened with the same activation id, with the given code and a
 * duration of durationInMills.
 */
public class CreateEndEventCallable extends ZipKinCallable {

    private final String service;
    private final int code;

    public CreateEndEventCallable(String service, int code, String activationId, long durationInMills) {
        this.service = service;
        this.code = code;
        this.spanId = ConnectionSdk.createAZipkinFromLaunchID(activationId);
        this.startTime = (System.currentTimeMillis() - durationInMills) * 1000;
    }

    @Override
    public NetworkResponse call() {
        postZipkinEvent(createEndRequestZipkinEvent(service, code));
        return NetworkResponse.success(null);
    }

    @Override
    protected Object getData(HttpURLConnection connection) {
        return null;
    }
}
