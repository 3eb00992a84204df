package com.cyvaren.kmc.kut.utilities.error;

/**
 * Unchecked exception of the SDK, carrying the ErrorInfo that describes the failure.
 */
public class KmcRuntimeException extends RuntimeException {
    private final ErrorInfo errorInfo;

    public KmcRuntimeException(ErrorInfo errorInfo) {
        super(errorInfo.toString());
        this.errorInfo = errorInfo;
    }

    public KmcRuntimeException(ErrorInfo errorInfo, Throwable cause) {
        super(errorInfo.toString(), cause);
        this.errorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }
}
