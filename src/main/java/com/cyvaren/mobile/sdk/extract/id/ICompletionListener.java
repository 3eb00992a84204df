package com.cyvaren.mobile.sdk.extract.id;

/**
 * Receives the outcome of an asynchronous project provider call: the result, or the error that
 * ended it.
 */
public interface ICompletionListener<T> {
    void onComplete(T result, Exception error);
}
