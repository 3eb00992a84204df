package com.cyvaren.kmc.klo.logistics.webservice;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

/**
 * The outcome of one front office web service call: success, or a failure with its message (a
 * certificate failure marked as such), and the response the server sent, if any.
 */
public class WebServiceCallResult {
    private final boolean success;
    private final boolean certificateError;
    private final String errorMsg;
    private final ErrorInfo errorInfo;
    private final Object extraData;

    public WebServiceCallResult(boolean success, boolean certificateError, String errorMsg, ErrorInfo errorInfo, Object extraData) {
        this.success = success;
        this.certificateError = certificateError;
        this.errorMsg = errorMsg;
        this.errorInfo = errorInfo;
        this.extraData = extraData;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCertificateError() {
        return certificateError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * @return the error that describes the failure more closely than the caller's default, or null.
     */
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public Object getExtraData() {
        return extraData;
    }
}
