/*
 * Uploads a job's pages as separate SOAP calls, each carrying the destination, credentials, job
 * id, page index and the image as Base64 text, and withdraws a job with a shorter call; both wait
 * at most the fixed 20000 ms and keep no response body.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import com.cyvaren.kmc.klo.logistics.webservice.SoapCall;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.klo.logistics.webservice.WscDestination;
import com.cyvaren.kmc.klo.logistics.webservice.WscIndexField;

import java.util.Base64;
import org.w3c.dom.Element;

import java.net.URL;

/**
 * Sends the images of a job to a destination, one call each, and cancels a job. The last image carries the destination's index field values, which complete the job.
 */
public final class SendImage {
    private SendImage() {
    }

    /**
     * Used by both calls: the reader keeps nothing from the response, so the result carries no
     * data object, and as it holds no state one instance serves every call.
     */
    private static final SoapCall.ResponseReader NO_DATA = new SoapCall.ResponseReader() {
        @Override
        public Object read(Element response) {
            return null;
        }
    };

    public static WebServiceCallResult sendImage(URL serverUrl, WscDestination destination, String userName, String password, String jobId, byte[] image, int imageIndex, boolean isLastImage, CertificateValidatorListener validator) {
        StringBuilder fields = new StringBuilder();
        // Index fields go only with the last image; for earlier images the builder stays empty and
        // indexFields gets an empty fragment. For two fields A=x and B with a null value the
        // fragment is
        // <IndexField><Name>A</Name><Value>x</Value></IndexField><IndexField><Name>B</Name><Value></Value></IndexField>.
        if (isLastImage) {
            for (WscIndexField field : destination.getIndexFields()) {
                fields.append("<IndexField><Name>").append(SoapCall.escape(field.getName())).append("</Name><Value>")
                        .append(field.getValue() == null ? "" : SoapCall.escape(field.getValue())).append("</Value></IndexField>");
            }
        }
        // image must not be null, since the Base64 encoder rejects null.
        return new SoapCall("SendImage")
                .add("destinationId", destination.getId()).add("userName", userName).add("password", password)
                .add("jobId", jobId).add("imageIndex", imageIndex).add("lastImage", isLastImage)
                .add("imageData", Base64.getEncoder().encodeToString(image))
                .addXml("indexFields", fields.toString())
                .send(serverUrl, DeviceService.TIMEOUT, validator, NO_DATA);
    }

    public static WebServiceCallResult cancelJob(URL serverUrl, WscDestination destination, String userName, String password, String jobId, CertificateValidatorListener validator) {
        return new SoapCall("CancelJob")
                .add("destinationId", destination.getId()).add("userName", userName).add("password", password)
                .add("jobId", jobId)
                .send(serverUrl, DeviceService.TIMEOUT, validator, NO_DATA);
    }
}
