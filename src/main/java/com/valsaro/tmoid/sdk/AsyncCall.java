package com.valsaro.tmoid.sdk;

/**
 * Handle of a queued Agent call; the caller may cancel it before it finishes.
 */
public interface AsyncCall {
    void cancel();

    boolean isCancelled();
}
