/*
 * Extracts a Bill through one of two injected sets, RTTI or KTA, each made of a server URL, an
 * extraction service, a result deserializer and an exception deserializer. setParameters picks a
 * set from the extraction type, hands the parameters to that set's service, and installs the
 * service and both deserializers in the base Extractor. getDefaultServerUrl reports the matching
 * URL for a type, and results come back wrapped in BillExtractorResponse.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Bill;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import javax.inject.Inject;
import javax.inject.Named;

public class BillExtractor extends Extractor<Bill> implements ExtractionListener {
    public static final String BILL_EXTRACT_KTA = "_bill_extract_kta_";
    public static final String BILL_EXTRACT_RTTI = "_bill_extract_rtti_";
    /**
     * The four rtti* fields form the set used when the extraction type is RTTI.
     */
    @Inject
    @Named
    String rttiServerUrl;
    @Inject
    @Named
    ExtractionService rttiExtractionServer;
    @Inject
    @Named
    IBillDeserializer rttiResultDeserializer;
    @Inject
    @Named
    ExceptionResponseDeserializer rttiExceptionResponseDeserializer;
    /**
     * The four kta* fields form the set used for every other extraction type in setParameters,
     * including null.
     */
    @Inject
    @Named
    String ktaServerUrl;
    @Inject
    @Named
    ExtractionService ktaExtractionServer;
    @Inject
    @Named
    IBillDeserializer ktaResultDeserializer;
    @Inject
    @Named
    ExceptionResponseDeserializer ktaExceptionResponseDeserializer;
    
    @Inject
    public BillExtractor() { super(); }
    
    @Override
    public void setParameters(final ExtractionParameters _parameters) {
        super.setParameters(_parameters);
        // Calling equals on the RTTI constant keeps a null extraction type from throwing; null,
        // KTA and any other value all fall through to the else branch and use the KTA set.
        if (ExtractionParameters.ExtractionType.RTTI.equals(_parameters.getExtractionType())) {
            this.rttiExtractionServer.setParameters(_parameters);
            this.setExtractionServer(this.rttiExtractionServer);
            this.setResultDeserializer(this.rttiResultDeserializer);
            this.setExceptionResponseDeserializer(this.rttiExceptionResponseDeserializer);
        } else {
            this.ktaExtractionServer.setParameters(_parameters);
            this.setExtractionServer(this.ktaExtractionServer);
            this.setResultDeserializer(this.ktaResultDeserializer);
            this.setExceptionResponseDeserializer(this.ktaExceptionResponseDeserializer);
        }
    }
    
    @Override
    protected ExtractorResponse<Bill> createResponse(final Bill _result, final ExceptionResponse _exceptionResponse) {
        return new BillExtractorResponse(_result, _exceptionResponse);
    }
    
    @Override
    protected String getDefaultServerUrl(final ExtractionParameters.ExtractionType _extractionType) {
        // Unlike setParameters, only KTA maps to the KTA URL here; any type other than RTTI or
        // KTA, including null, yields a null URL.
        return ExtractionParameters.ExtractionType.RTTI.equals(_extractionType) ? this.rttiServerUrl : (ExtractionParameters.ExtractionType.KTA.equals(_extractionType) ? this.ktaServerUrl : null);
    }
}
