package com.cyvaren.mobile.sdk.extract.id;

/**
 * Exception wrapper class holding a front and a back exception. The message and cause
 * are taken from the front exception if present, otherwise from the back exception.
 * 
 * @exclude
 */
public class AggregateException extends RuntimeException {

    private final Exception frontException;
    private final Exception backException;

    public AggregateException(Exception front, Exception back) {
        // At least one of front or back must be non-null. With both null, back.getMessage() throws
        // a NullPointerException and no aggregate is built.
        super(front != null ? front.getMessage() : back.getMessage(), //
                front != null ? front : back);

        this.frontException = front;
        this.backException = back;
    }

    public Exception getFrontException() {
        return this.frontException;
    }

    public Exception getBackException() {
        return this.backException;
    }
}
