/*
 * Counts active requests and resizes a shared single-queue executor's core and maximum pool size
 * to match that count whenever startRequest raises it. finishRequest only lowers the count, so the
 * pool shrinks only at the next startRequest. Callers submit their work to the executor that
 * getExecutor returns.
 */
package com.dorrotro.android.client.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IntentQueue {
    private static final String logTag = IntentQueue.class.getSimpleName();
    private static int activeRequests = 0;
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>());

    public static void startRequest() {
        ++activeRequests;
        if (activeRequests > 1) {
            Logger.w(logTag, activeRequests + " concurrently active requests");
        }

        // Core and maximum are kept equal, so the pool size tracks the active count exactly.
        if (executor.getCorePoolSize() != activeRequests) {
            Logger.w(logTag, "Setting Pool Size to " + activeRequests);
            executor.setCorePoolSize(activeRequests);
            executor.setMaximumPoolSize(activeRequests);
        }
    }

    public static void finishRequest() {
        --activeRequests;
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
