/*
 * Keeps three sets of server, passport deserializer and error deserializer, for RTTI, KTA and
 * on-device extraction, and installs one of them in the base Extractor when setParameters runs.
 * The base fills a missing server URL first, so the chosen server gets the completed parameters.
 * Completion then yields a PassportExtractorResponse.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.Extractor;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Passport;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import javax.inject.Inject;

/**
 * Extracts a passport through RTTI, KTA or on device, as the extraction parameters ask.
 */
public class PassportExtractor extends Extractor<Passport> {
    /**
     * None of these fields is annotated for injection, so each set must be assigned before
     * setParameters selects it.
     */
    String rttiExtractionServerUrl;
    ExtractionService rttiExtractionServer;
    IPassportDeserializer rttiDeserializer;
    ExceptionResponseDeserializer rttiExceptionResponseDeserializer;
    String ktaExtractionServerUrl;
    ExtractionService ktaExtractionServer;
    IPassportDeserializer ktaDeserializer;
    ExceptionResponseDeserializer ktaExceptionResponseDeserializer;
    ExtractionService onDeviceExtractionServer;
    IPassportDeserializer onDeviceDeserializer;
    ExceptionResponseDeserializer onDeviceExceptionDeserializer;

    @Inject
    public PassportExtractor() {
    }

    @Override
    public void setParameters(ExtractionParameters parameters) {
        super.setParameters(parameters);
        // Any type other than RTTI and KTA, so ON_DEVICE, falls to the on-device set; a null type
        // makes the switch throw a NullPointerException.
        switch (parameters.getExtractionType()) {
            case RTTI:
                use(rttiExtractionServer, rttiDeserializer, rttiExceptionResponseDeserializer, parameters);
                break;
            case KTA:
                use(ktaExtractionServer, ktaDeserializer, ktaExceptionResponseDeserializer, parameters);
                break;
            default:
                use(onDeviceExtractionServer, onDeviceDeserializer, onDeviceExceptionDeserializer, parameters);
                break;
        }
    }

    /**
     * Shared by all three cases so that each one installs a full set.
     */
    private void use(ExtractionService server, IPassportDeserializer deserializer,
                     ExceptionResponseDeserializer exceptionDeserializer, ExtractionParameters parameters) {
        // The server gets the parameters before it is installed, so it is ready when extract sends
        // to it.
        server.setParameters(parameters);
        setExtractionServer(server);
        setResultDeserializer(deserializer);
        setExceptionResponseDeserializer(exceptionDeserializer);
    }

    @Override
    protected ExtractorResponse<Passport> createResponse(Passport result, ExceptionResponse exceptionResponse) {
        return new PassportExtractorResponse(result, exceptionResponse);
    }

    @Override
    protected String getDefaultServerUrl(ExtractionParameters.ExtractionType extractionType) {
        // ON_DEVICE has no default URL and yields null.
        return ExtractionParameters.ExtractionType.RTTI.equals(extractionType) ? rttiExtractionServerUrl
                : (ExtractionParameters.ExtractionType.KTA.equals(extractionType) ? ktaExtractionServerUrl : null);
    }
}
