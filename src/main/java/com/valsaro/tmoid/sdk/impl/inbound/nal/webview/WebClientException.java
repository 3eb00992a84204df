package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * The web view could not load a page: the WebViewClient error code and the failing URL.
 */
public class WebClientException extends IAMException {

    private final int errorCode;
    private String failURL;

    public WebClientException(String description, int errorCode) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getWebErrorCode() {
        return errorCode;
    }

    public String getFailURL() {
        return failURL;
    }

    public void setFailURL(String failURL) {
        this.failURL = failURL;
    }
}
