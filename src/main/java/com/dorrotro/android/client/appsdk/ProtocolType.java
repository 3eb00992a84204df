package com.dorrotro.android.client.appsdk;

/** The protocols an app-side SDK proxy speaks. */
public enum ProtocolType {
    UAF,
    OSTP;

    /** No proxy serves the requested protocol (version). */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }
    }
}
