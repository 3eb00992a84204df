/*
 * Runnable that passes a stored AgentException to an ErrorListener when run, so the report can be
 * queued on any executor or handler.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ErrorListener;

import dagger.internal.Preconditions;

public class RunErrorListenerCallback implements Runnable {

    ErrorListener errorListener;
    AgentException exception;

    public RunErrorListenerCallback(ErrorListener errorListener, AgentException exception){
        // The listener must not be null, but a null exception is accepted and passed through.
        Preconditions.checkNotNull(errorListener);
        this.errorListener = errorListener;
        this.exception = exception;
    }

    @Override
    public void run() {
        errorListener.onError(exception);
    }

}
