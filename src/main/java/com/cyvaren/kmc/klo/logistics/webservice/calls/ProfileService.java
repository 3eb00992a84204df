/*
 * Requests the device profile with a SOAP call that carries no parameters at all, so the request
 * names only the operation and no user.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.DeviceProfileResponse;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Loads the device profile without user credentials; the result holds a DeviceProfileResponse.
 */
public final class ProfileService {
    private ProfileService() {
    }

    /**
     * Unlike most calls in this package, the caller picks the timeout, in milliseconds, instead of
     * the fixed 20000 ms of DeviceService.TIMEOUT.
     */
    public static WebServiceCallResult getProfile(URL serverUrl, int timeout, CertificateValidatorListener validator) {
        return new SoapCall("GetProfile").send(serverUrl, timeout, validator, new SoapCall.ResponseReader() {
            @Override
            public Object read(Element response) {
                return new DeviceProfileResponse(response);
            }
        });
    }
}
