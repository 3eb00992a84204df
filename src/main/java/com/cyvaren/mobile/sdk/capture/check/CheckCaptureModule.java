/*
 * Builds the objects of the check flow. Most methods pass their argument through as its bound
 * interface. getCheckExtractor assembles a CheckExtractor from an RTTI server and a KTA server,
 * each with its result deserializer, error deserializer and URL from the app's flow settings.
 * Unlike the bill flow, a check result is not turned into a model object: each result deserializer
 * returns its field store loaded with the server's JSON.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.content.Context;

import com.cyvaren.R;
import com.cyvaren.mobile.sdk.capture.WorkflowActivity;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.ICheckDetector;
import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;
import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;

import javax.inject.Inject;

/**
 * The bindings of the check flow; the server URLs are the settings "rtti_server_url" and
 * "kta_server_url".
 */
public class CheckCaptureModule {
    private final Context context;

    /**
     * The Context kept here is the one both URL getters read the settings through.
     */
    public CheckCaptureModule(Context context) {
        this.context = context;
    }

    /**
     * The three parameter getters return their argument, binding each type to the instance given.
     */
    public ExtractionParameters getExtractionParameters(ExtractionParameters parameters) {
        return parameters;
    }

    public LookAndFeelParameters getLookAndFeelParameters(LookAndFeelParameters parameters) {
        return parameters;
    }

    public ProcessingParameters getProcessingParameters(ProcessingParameters parameters) {
        return parameters;
    }

    /**
     * Binds the detector interface to the concrete CheckDetector passed in.
     */
    public ICheckDetector getICheckDetector(CheckDetector detector) {
        return detector;
    }

    public ICheckDeserializer getICheckDeserializerKta(Context context, RttiCheckExtractor extractor) {
        // A new KtaJsonSource per call becomes the store of its deserializer.
        return fieldsOf(getIJsonExactionHelperKta(new KtaJsonSource()));
    }

    public ICheckDeserializer getICheckDeserializerRtti(Context context, RttiCheckExtractor extractor) {
        // The RTTI side reads fields through a new JsonFieldReader.
        return fieldsOf(getIJsonExactionHelperRtti(new JsonFieldReader()));
    }

    /**
     * The returned deserializer keeps one store: each deserialize overwrites its value and returns
     * that same object, so a store returned earlier then shows the latest input.
     */
    private static ICheckDeserializer fieldsOf(final FieldStore fields) {
        return new ICheckDeserializer() {
            @Override
            public FieldStore deserialize(String input) {
                fields.setValue(input);
                return fields;
            }
        };
    }

    public ExceptionResponseDeserializer getIExceptionResponseDeserializerKta(KtaExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    public ExceptionResponseDeserializer getIExceptionResponseDeserializerRtti(RttiExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    public ICheckExtractionServer getIExtractionServerKta(KtaCheckExtractor extractor) {
        return extractor;
    }

    public ICheckExtractionServer getIExtractionServerRtti(RttiCheckExtractor extractor) {
        return extractor;
    }

    public FieldStore getIJsonExactionHelperKta(KtaJsonSource source) {
        return source;
    }

    public FieldStore getIJsonExactionHelperRtti(JsonFieldReader source) {
        return source;
    }

    public IParameters getIParameters(CheckParameters parameters) {
        return parameters;
    }

    public String getUriKta() {
        // The saved "kta_server_url" preference, else the resource default; getUriRtti does the
        // same for "rtti_server_url".
        return WorkflowActivity.readSetting(context, "kta_server_url", R.string.cyvaren_flow_kta_server_url);
    }

    public String getUriRtti() {
        return WorkflowActivity.readSetting(context, "rtti_server_url", R.string.cyvaren_flow_rtti_server_url);
    }

    /**
     * The check extractor with both servers, their deserializers and URLs.
     */
    public CheckExtractor getCheckExtractor(Converter converter, SessionIdProviderFactory sessionIdProviderFactory) {
        // Each call builds new objects and reads the URLs again.
        CheckExtractor extractor = new CheckExtractor();
        // This RttiCheckExtractor serves as the RTTI server and is also passed to both
        // deserializer getters.
        RttiCheckExtractor rtti = new RttiCheckExtractor(converter);
        extractor.rttiServerUrl = getUriRtti();
        extractor.rttiExtractionServer = getIExtractionServerRtti(rtti);
        extractor.rttiResultDeserializer = getICheckDeserializerRtti(context, rtti);
        extractor.rttiExceptionResponseDeserializer = getIExceptionResponseDeserializerRtti(new RttiExceptionResponseDeserializer());
        extractor.ktaServerUrl = getUriKta();
        // The KTA server also takes the session-id factory.
        extractor.ktaExtractionServer = getIExtractionServerKta(new KtaCheckExtractor(sessionIdProviderFactory, converter));
        extractor.ktaResultDeserializer = getICheckDeserializerKta(context, rtti);
        extractor.ktaExceptionResponseDeserializer = getIExceptionResponseDeserializerKta(new KtaExceptionResponseDeserializer());
        return extractor;
    }

    /** Reads a server's error JSON. */
    public static class KtaExceptionResponseDeserializer implements ExceptionResponseDeserializer {
        @Inject
        public KtaExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String input) {
            // Wraps the raw error text; the RTTI subclass inherits this unchanged.
            return new JsonExceptionResponse(input);
        }
    }

    public static class RttiExceptionResponseDeserializer extends KtaExceptionResponseDeserializer {
        @Inject
        public RttiExceptionResponseDeserializer() {
        }
    }

}
