package com.cyvaren.kmc.klo.logistics.webservice;

import org.w3c.dom.Element;

/**
 * The id of the job that a submit sends its images to.
 */
public class StartJobResponse {
    private final String jobId;

    public StartJobResponse(Element response) {
        jobId = SoapCall.text(response, "JobId");
    }

    public String getJobId() {
        return jobId;
    }
}
