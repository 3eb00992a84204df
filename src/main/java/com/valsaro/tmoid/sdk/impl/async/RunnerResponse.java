/*
 * Holds the outcome of an asynchronous SDK call as either a result or an AgentException, and is
 * built only through the success() and error() factories. Success means the error is null, so a
 * success carrying a null result still counts as success. Each constructor logs the value it
 * wraps.
 */
package com.valsaro.tmoid.sdk.impl.async;

import com.valsaro.tmoid.sdk.AgentException;

import timber.log.Timber;

/**
 * This class is used as a wrapper class for backend SDK async API calls.
 */
public class RunnerResponse<T> {

    public static <T> RunnerResponse<T> success(T result) {
        return new RunnerResponse<T>(result);
    }

    public static <T> RunnerResponse<T> error(AgentException error) {
        return new RunnerResponse<T>(error);
    }

    final T result;
    final AgentException error;

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public AgentException getError() {
        return error;
    }

    private RunnerResponse(T result) {
        this.result = result;
        error = null;
        Timber.d("got result: " + (result != null ? result.toString() : "null"));
    }

    /**
     * The exception must be non-null, because its code and description are read for logging.
     */
    private RunnerResponse(AgentException exc) {
        this.result = null;
        error = exc;
        Timber.e(exc, "got error: code - %s description - %s", exc.getErrorCode(), exc.getErrorDescription());
    }
}
