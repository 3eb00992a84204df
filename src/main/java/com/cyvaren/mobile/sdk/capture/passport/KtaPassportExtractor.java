/*
 * Passport flavour of KtaExtractor: it names the server process and, while the request is built,
 * tags it with the IDType parameter set to Passport. Everything else comes from the base class.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.kta.KtaExtractor;
import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.service.JobService;
import com.cyvaren.mobile.sdk.support.Converter;

import javax.inject.Inject;

@SuppressWarnings("WeakerAccess")
public class KtaPassportExtractor extends KtaExtractor {

    /**
     * Request parameter key read by the server to tell which document type is being sent.
     */
    private static final String idTypeKey = "IDType";

    @Inject
    public KtaPassportExtractor(SessionIdProviderFactory sessionIdProviderFactory, Converter converter) {
        super(sessionIdProviderFactory, converter);
    }

    @Override
    public String getProcessName() {
        return "CyvarenMobileID";
    }

    @Override
    protected void updateKTARequest(JobService jobService) {
        jobService.setParameter(idTypeKey, "Passport");
    }
}
