/*
 * Authenticates a user against the server, sending domain, user name and password, in that order,
 * as parameters of the LoginUser operation.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.UserLoginResponse;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Logs a user in; the result holds a UserLoginResponse.
 */
public final class UserLogin {
    private UserLogin() {
    }

    /**
     * The timeout, in milliseconds, comes from the caller, unlike UserLogout, which always waits
     * the fixed DeviceService.TIMEOUT of 20000 ms.
     */
    public static WebServiceCallResult loginUser(URL serverUrl, String domain, String userName, String password, int timeout, CertificateValidatorListener validator) {
        return new SoapCall("LoginUser")
                .add("domain", domain).add("userName", userName).add("password", password)
                .send(serverUrl, timeout, validator, new SoapCall.ResponseReader() {
                    @Override
                    public Object read(Element response) {
                        return new UserLoginResponse(response);
                    }
                });
    }
}
