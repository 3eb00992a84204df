/*
 * Carries either a result or an exception from an operation, and can only be built through success
 * or error.
 */
package com.valsaro.popsigning;

public class RunnerResponse<T> {
    final T result;
    final Exception error;

    public static <T> RunnerResponse<T> success(T result) {
        return new RunnerResponse<T>(result);
    }

    public static <T> RunnerResponse<T> error(Exception error) {
        return new RunnerResponse<T>(error);
    }

    /**
     * A success built with a null result still counts as success, since only the error field is
     * tested.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    private RunnerResponse(T result) {
        this.result = result;
        this.error = null;
    }

    private RunnerResponse(Exception error) {
        this.result = null;
        this.error = error;
    }
}
