/*
 * Ends a user's session on the server, sending the same domain, user name and password as
 * UserLogin but under the LogoutUser operation.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.UserLogoutResponse;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Logs a user out; the result holds a UserLogoutResponse.
 */
public final class UserLogout {
    private UserLogout() {
    }

    /**
     * Waits at most DeviceService.TIMEOUT, 20000 ms; the caller cannot change this, unlike with
     * UserLogin.loginUser.
     */
    public static WebServiceCallResult logoutUser(URL serverUrl, String domain, String userName, String password, CertificateValidatorListener validator) {
        return new SoapCall("LogoutUser")
                .add("domain", domain).add("userName", userName).add("password", password)
                .send(serverUrl, DeviceService.TIMEOUT, validator, new SoapCall.ResponseReader() {
                    @Override
                    public Object read(Element response) {
                        return new UserLogoutResponse(response);
                    }
                });
    }
}
