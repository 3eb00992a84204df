/*
 * Holds one process-wide trace UUID behind a lazily created singleton; the value is null until
 * setTraceId stores one. No constructor is declared, so the implicit public constructor also
 * exists next to getInstance().
 */
package com.valsaro.pr.analyticssdk.sdk.activationid;

import java.util.UUID;

public class TraceId {
    /**
     * Volatile, so a UUID set on one thread is visible to readers on other threads.
     */
    private  volatile UUID trace_id = null;
    private static volatile TraceId traceId = null;

    public static TraceId getInstance() {
        if (traceId == null) {
            synchronized (TraceId.class) {
                if (traceId == null) {
                    traceId = new TraceId();
                }
            }
        }
        return traceId;
    }

    public UUID getTraceId() {
        return trace_id;
    }

    public void setTraceId(UUID trace_id) {
        this.trace_id = trace_id;
    }

}
