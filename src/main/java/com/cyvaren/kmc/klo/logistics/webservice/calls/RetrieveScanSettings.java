/*
 * Asks the server for the scan settings of one destination, sending its id with the user's name
 * and password, and waits at most DeviceService.TIMEOUT (20000 ms); the request has the same
 * parameters as GetIndexFields and differs only in the operation name and in the response type
 * built.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.RetrieveScanSettingsResponse;
import com.cyvaren.kmc.klo.logistics.webservice.WscDestination;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Fetches the scan settings of a destination; the result holds a RetrieveScanSettingsResponse.
 */
public final class RetrieveScanSettings {
    private RetrieveScanSettings() {
    }

    /**
     * destination must be non-null, as getId is called on it while the request is built, before
     * the call is sent.
     */
    public static WebServiceCallResult getScanSettings(URL serverUrl, WscDestination destination, String userName, String password, CertificateValidatorListener validator) {
        return new SoapCall("RetrieveScanSettings")
                .add("destinationId", destination.getId()).add("userName", userName).add("password", password)
                .send(serverUrl, DeviceService.TIMEOUT, validator, new SoapCall.ResponseReader() {
                    @Override
                    public Object read(Element response) {
                        return new RetrieveScanSettingsResponse(response);
                    }
                });
    }
}
