/*
 * Asks the server for the index fields of one destination, identified by its id, on behalf of a
 * user whose name and password go along with the request; the call waits at most
 * DeviceService.TIMEOUT, 20000 ms, and the reader wraps the response element.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.GetIndexFieldsResponse;
import com.cyvaren.kmc.klo.logistics.webservice.WscDestination;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Fetches the index fields of a destination; the result holds a GetIndexFieldsResponse.
 */
public final class GetIndexFields {
    private GetIndexFields() {
    }

    /**
     * destination must not be null, since its id is read while the request is built, before
     * anything is sent.
     */
    public static WebServiceCallResult getIndexFields(URL serverUrl, WscDestination destination, String userName, String password, CertificateValidatorListener validator) {
        return new SoapCall("GetIndexFields")
                .add("destinationId", destination.getId()).add("userName", userName).add("password", password)
                .send(serverUrl, DeviceService.TIMEOUT, validator, new SoapCall.ResponseReader() {
                    @Override
                    public Object read(Element response) {
                        return new GetIndexFieldsResponse(response);
                    }
                });
    }
}
