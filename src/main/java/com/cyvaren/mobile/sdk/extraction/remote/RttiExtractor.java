package com.cyvaren.mobile.sdk.extraction.remote;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExtractionRequest;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.support.Converter;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Extraction on an RTTI server: the images and the parameters' fields go to the server URL of the
 * extraction parameters as one multipart POST; the answer is the field JSON.
 */
public class RttiExtractor implements ExtractionService {
    private final RttiProcessor processor;
    private ExtractionParameters parameters;
    private CertificateValidatorListener certificateValidatorListener;

    @Inject
    public RttiExtractor(Converter converter) {
        processor = new RttiProcessor(converter, new ServerExtractionClient());
    }

    @Override
    public void setParameters(ExtractionParameters params) {
        parameters = params;
    }

    @Override
    public void setCertificateValidatorListener(CertificateValidatorListener certValidatorListener) {
        certificateValidatorListener = certValidatorListener;
    }

    @Override
    public void extract(ExtractionRequest receipt, ExtractionListener listener) {
        RttiRequest request = new RttiRequest(parameters.parameters);
        updateRttiRequest(request);
        processor.process(receipt, listener, parameters.serverUrl, request.parameters, certificateValidatorListener);
    }

    /**
     * Lets a document type add its own form fields.
     */
    protected void updateRttiRequest(RttiRequest rttiRequest) {
    }

    public static class RttiRequest {
        final HashMap<String, String> parameters;

        RttiRequest(HashMap<String, String> parameters) {
            this.parameters = new HashMap<String, String>(parameters);
        }

        public void addParameter(String key, String value) {
            parameters.put(key, value);
        }
    }
}
