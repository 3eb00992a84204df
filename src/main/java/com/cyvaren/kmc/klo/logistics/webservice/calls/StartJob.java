/*
 * Opens a new submit job on the server for the given user, sending only the name and password, and
 * waits at most DeviceService.TIMEOUT (20000 ms).
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.StartJobResponse;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Starts a submit job; the result holds a StartJobResponse with the job id.
 */
public final class StartJob {
    private StartJob() {
    }

    /**
     * Call this before SendImage.sendImage, whose jobId parameter takes the job id held by this
     * response; no destination is sent here, as the destination goes with each image and cancel
     * call.
     */
    public static WebServiceCallResult startJob(URL serverUrl, String userName, String password, CertificateValidatorListener validator) {
        return new SoapCall("StartJob")
                .add("userName", userName).add("password", password)
                .send(serverUrl, DeviceService.TIMEOUT, validator, new SoapCall.ResponseReader() {
                    @Override
                    public Object read(Element response) {
                        return new StartJobResponse(response);
                    }
                });
    }
}
