package com.valsaro.pr.connectionsdk.sdk;

import java.net.HttpURLConnection;

/**
 * Posts the start span of a service (such as the app's time in the foreground) to the event
 * collector, without a network call. The span id comes from the activation id, so the matching
 * {@link CreateEndEventCallable} closes the same span.
 */
public class CreateStartEventCallable extends ZipKinCallable {

    private final String service;

    public CreateStartEventCallable(String service, String activationId) {
        this.service = service;
        this.spanId = ConnectionSdk.createAZipkinFromLaunchID(activationId);
    }

    @Override
    public NetworkResponse call() {
        postZipkinEvent(createStartRequestZipkinEvent(service));
        return NetworkResponse.success(null);
    }

    @Override
    protected Object getData(HttpURLConnection connection) {
        return null;
    }
}
