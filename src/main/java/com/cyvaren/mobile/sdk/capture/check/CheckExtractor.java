/*
 * Routes a check extraction to one of two injected sets, RTTI or KTA. Each set is a server, a
 * result deserializer and an error deserializer. setParameters must run before extract: it lets
 * the base class fill an empty server URL from getDefaultServerUrl, hands the parameters to the
 * chosen server, then installs that set in the base Extractor. The base Extractor's completion
 * callback then builds a CheckExtractorResponse.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Extracts a check, front and back (or one side), through RTTI or else KTA.
 */
public class CheckExtractor extends Extractor<FieldStore> {
    @Inject
    @Named("rttiServerUrl")
    String rttiServerUrl;
    @Inject
    @Named("rtti")
    ICheckExtractionServer rttiExtractionServer;
    @Inject
    @Named("rtti")
    ICheckDeserializer rttiResultDeserializer;
    @Inject
    @Named("rtti")
    ExceptionResponseDeserializer rttiExceptionResponseDeserializer;
    @Inject
    @Named("ktaServerUrl")
    String ktaServerUrl;
    @Inject
    @Named("kta")
    ICheckExtractionServer ktaExtractionServer;
    @Inject
    @Named("kta")
    ICheckDeserializer ktaResultDeserializer;
    @Inject
    @Named("kta")
    ExceptionResponseDeserializer ktaExceptionResponseDeserializer;

    @Inject
    public CheckExtractor() {
    }

    @Override
    public void setParameters(ExtractionParameters parameters) {
        super.setParameters(parameters);
        // Any type other than RTTI selects the KTA set, ON_DEVICE included.
        boolean rtti = ExtractionParameters.ExtractionType.RTTI.equals(parameters.getExtractionType());
        ICheckExtractionServer server = rtti ? rttiExtractionServer : ktaExtractionServer;
        server.setParameters(parameters);
        setExtractionServer(server);
        setResultDeserializer(rtti ? rttiResultDeserializer : ktaResultDeserializer);
        setExceptionResponseDeserializer(rtti ? rttiExceptionResponseDeserializer : ktaExceptionResponseDeserializer);
    }

    @Override
    protected ExtractorResponse<FieldStore> createResponse(FieldStore result, ExceptionResponse exceptionResponse) {
        return new CheckExtractorResponse(result, exceptionResponse);
    }

    @Override
    protected String getDefaultServerUrl(ExtractionParameters.ExtractionType extractionType) {
        // ON_DEVICE yields null, so a missing serverUrl ends up null for that type.
        return ExtractionParameters.ExtractionType.RTTI.equals(extractionType) ? rttiServerUrl
                : (ExtractionParameters.ExtractionType.KTA.equals(extractionType) ? ktaServerUrl : null);
    }
}
