/*
 * Gathers named input values in one HashMap that getParameters returns itself, not a copy.
 */
package com.cyvaren.mobile.sdk.service;

import java.util.HashMap;

/**
 * The input variables of one KTA job.
 */
public class JobService {
    private final HashMap<String, String> parameters = new HashMap<String, String>();

    public void setParameter(String name, String value) {
        // A repeated name overwrites its earlier value.
        parameters.put(name, value);
    }

    public HashMap<String, String> getParameters() {
        return parameters;
    }
}
