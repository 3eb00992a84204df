package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.DeviceServiceResponse;

import android.os.Build;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Registers the device (manufacturer, model, Android version) with the server; the result holds a DeviceServiceResponse, also when the server refused.
 */
public final class DeviceService {
    private DeviceService() {
    }

    /**
     * The result code with which the server says the device licence exists but needs a user's login.
     */
    public static final int ERROR_LICENSE_REQUIRES_AUTH = 2;

    /**
     * Milliseconds, for the calls that take no timeout from the caller.
     */
    static final int TIMEOUT = 20000;

    public static WebServiceCallResult updateDeviceInfo(URL serverUrl, CertificateValidatorListener validator) {
        return new SoapCall("UpdateDeviceInfo")
                .add("manufacturer", Build.MANUFACTURER).add("model", Build.MODEL).add("osVersion", Build.VERSION.RELEASE)
                .send(serverUrl, TIMEOUT, validator, new SoapCall.ResponseReader() {
                    @Override
                    public Object read(Element response) {
                        return new DeviceServiceResponse(response);
                    }
                });
    }
}
