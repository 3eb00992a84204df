package com.cyvaren.kmc.kut.utilities.error;

/**
 * Checked exception of the SDK, carrying the ErrorInfo that describes the failure.
 */
public class KmcException extends Exception {
    private final ErrorInfo errorInfo;

    public KmcException(ErrorInfo errorInfo) {
        super(errorInfo.toString());
        this.errorInfo = errorInfo;
    }

    public KmcException(ErrorInfo errorInfo, Throwable cause) {
        super(errorInfo.toString(), cause);
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
