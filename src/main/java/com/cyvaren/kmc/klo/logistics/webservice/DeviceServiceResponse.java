package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

/**
 * The server's result code and message for a call that returns no other data.
 */
public class DeviceServiceResponse {
    private final int resultCode;
    private final String errorMessage;

    public DeviceServiceResponse(Element response) {
        resultCode = SoapCall.intValue(response, "ResultCode");
        errorMessage = SoapCall.text(response, "ErrorMessage");
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
