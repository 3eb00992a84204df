package com.valsaro.pr.connectionsdk.sdk;

/**
 * HTTP request methods, as {@link NetworkCallable#setRequestMethod(String)} takes them.
 */
public final class HttpMethods {

    public static final String POST = "POST";

    private HttpMethods() {
    }
}
