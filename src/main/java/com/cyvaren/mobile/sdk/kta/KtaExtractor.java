/*
 * Builds one form for the KTA server per extract call and hands it, with the images and listener,
 * to a shared RttiProcessor. setParameters must come before extract, since extract reads the
 * server URL and input variables from it. Subclasses name the process and may add job variables
 * through the hook.
 */
package com.cyvaren.mobile.sdk.kta;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExtractionRequest;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.extraction.remote.RttiProcessor;
import com.cyvaren.mobile.sdk.extraction.remote.ServerExtractionClient;
import com.cyvaren.mobile.sdk.service.JobService;
import com.cyvaren.mobile.sdk.session.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.support.Converter;

import java.util.HashMap;

/**
 * Extraction as a KTA job: the images go to the KTA server URL with the process name, the
 * session id and the job's input variables as form fields.
 */
public abstract class KtaExtractor implements ExtractionService {
    /**
     * Put after the job variables, so an input variable of the same name is overwritten.
     */
    public static final String PROCESS_NAME = "processName";
    public static final String SESSION_ID = "sessionId";

    private final SessionIdProviderFactory sessionIdProviderFactory;
    private final RttiProcessor processor;
    private ExtractionParameters parameters;
    private CertificateValidatorListener certificateValidatorListener;

    public KtaExtractor(SessionIdProviderFactory sessionIdProviderFactory, Converter converter) {
        this.sessionIdProviderFactory = sessionIdProviderFactory;
        // One processor per extractor, reused by every extract call.
        processor = new RttiProcessor(converter, new ServerExtractionClient());
    }

    /**
     * Each subclass supplies the process that the server runs.
     */
    public abstract String getProcessName();

    /**
     * Lets a document type set its own job variables.
     */
    protected void updateKTARequest(JobService jobService) {
    }

    @Override
    public void setParameters(ExtractionParameters params) {
        parameters = params;
    }

    @Override
    public void setCertificateValidatorListener(CertificateValidatorListener certValidatorListener) {
        // Passed on to the processor as it is, so it stays null unless set.
        certificateValidatorListener = certValidatorListener;
    }

    @Override
    public void extract(ExtractionRequest receipt, ExtractionListener listener) {
        JobService job = new JobService();
        // Input variables are copied first, so the hook can change or add to them.
        for (java.util.Map.Entry<String, String> entry : parameters.parameters.entrySet()) {
            job.setParameter(entry.getKey(), entry.getValue());
        }
        updateKTARequest(job);
        HashMap<String, String> fields = job.getParameters();
        fields.put(PROCESS_NAME, getProcessName());
        // A session id is fetched fresh from the provider on each extract call.
        fields.put(SESSION_ID, sessionIdProviderFactory.getSessionId());
        processor.process(receipt, listener, parameters.serverUrl, fields, certificateValidatorListener);
    }
}
