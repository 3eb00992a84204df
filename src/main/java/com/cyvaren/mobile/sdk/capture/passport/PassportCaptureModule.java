/*
 * Builds the passport flow's pieces by hand: servers, result and error deserializers and field
 * stores for RTTI, KTA and on-device extraction, plus the server URLs read from settings. Most
 * getters return the object they receive, binding a concrete type to its interface. The
 * deserializer getters instead construct a passport reader and inject a new field store into it.
 * On-device errors are read by the same JSON error reader as server errors.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.R;
import com.cyvaren.mobile.sdk.capture.WorkflowActivity;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;
import com.cyvaren.mobile.sdk.di.OnDeviceExtractionServer;
import com.cyvaren.mobile.sdk.extract.id.IdType;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;
import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;

import javax.inject.Inject;

import dagger.internal.InstanceFactory;

/**
 * The bindings of the passport flow; the server URLs are the settings "rtti_server_url" and
 * "kta_server_url".
 */
public class PassportCaptureModule {
    /**
     * Used only to read the server URL settings.
     */
    private final Context context;

    public PassportCaptureModule(Context context) {
        this.context = context;
    }

    /**
     * This and the other one-line getters bind their argument to the type they return, without
     * changing it.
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

    public IPassportDetector getIPassportDetector(PassportDetector detector) {
        return detector;
    }

    public IPassportDeserializer getIPassportDeserializerKta(Context context, RttiPassportExtractor extractor) {
        KtaJsonPassport deserializer = new KtaJsonPassport();
        // Each call builds a new reader with its own KtaJsonSource. Because deserialize rewrites
        // that store and the Passport it returns keeps it, a later deserialize through the same
        // reader changes earlier passports.
        KtaJsonPassport_MembersInjector.create(InstanceFactory.<FieldStore>create(getIJsonExactionHelperKta(new KtaJsonSource()))).injectMembers(deserializer);
        return deserializer;
    }

    public IPassportDeserializer getIPassportDeserializerRtti(Context context, RttiPassportExtractor extractor) {
        RttiJsonPassport deserializer = new RttiJsonPassport();
        // Same build as for KTA, with a JsonFieldReader as the field store.
        RttiJsonPassport_MembersInjector.create(InstanceFactory.<FieldStore>create(getIJsonExactionHelperRtti(new JsonFieldReader()))).injectMembers(deserializer);
        return deserializer;
    }

    public ExceptionResponseDeserializer getOnDeviceExceptionResponseDeserializer() {
        // On-device errors are read as server error JSON, by the KTA deserializer.
        return new KtaExceptionResponseDeserializer();
    }

    public ExtractionService getOnDeviceExtractionServer(PassportOnDeviceExtractionServer server) {
        return server;
    }

    public IPassportDeserializer getOnDevicePassportDeserializer(OnDevicePassportDeserializer deserializer) {
        return deserializer;
    }

    public ExceptionResponseDeserializer getIExceptionResponseDeserializerKta(KtaExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    public ExceptionResponseDeserializer getIExceptionResponseDeserializerRtti(RttiExceptionResponseDeserializer deserializer) {
        return deserializer;
    }

    public ExtractionService getIExtractionServerKta(KtaPassportExtractor extractor) {
        return extractor;
    }

    public ExtractionService getIExtractionServerRtti(RttiPassportExtractor extractor) {
        return extractor;
    }

    public FieldStore getIJsonExactionHelperKta(KtaJsonSource source) {
        return source;
    }

    public FieldStore getIJsonExactionHelperRtti(JsonFieldReader source) {
        return source;
    }

    public IParameters getIParameters(PassportParameters parameters) {
        return parameters;
    }

    public String getUriKta() {
        return WorkflowActivity.readSetting(context, "kta_server_url", R.string.cyvaren_flow_kta_server_url);
    }

    public String getUriRtti() {
        return WorkflowActivity.readSetting(context, "rtti_server_url", R.string.cyvaren_flow_rtti_server_url);
    }

    /** Reads a server's error JSON. */
    public static class KtaExceptionResponseDeserializer implements ExceptionResponseDeserializer {
        @Inject
        public KtaExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String input) {
            // Each call returns a new response over the given input; the deserializer itself keeps
            // no state.
            return new JsonExceptionResponse(input);
        }
    }

    /**
     * Adds nothing, so RTTI and KTA errors are read the same way; the separate type gives each
     * server its own binding.
     */
    public static class RttiExceptionResponseDeserializer extends KtaExceptionResponseDeserializer {
        @Inject
        public RttiExceptionResponseDeserializer() {
        }
    }

    /** Reads the passport fields the on-device extraction gives, in the servers' field JSON. */
    public static class OnDevicePassportDeserializer extends RttiJsonPassport {
        public OnDevicePassportDeserializer(Context context) {
            // Sets the field store inherited from RttiJsonPassport to a new JsonFieldReader, since
            // this constructor carries no @Inject to fill it.
            _jsonExactionHelper = new JsonFieldReader();
        }
    }

    /** On-device extraction of a passport (its MRZ). */
    public static class PassportOnDeviceExtractionServer extends OnDeviceExtractionServer {
        public PassportOnDeviceExtractionServer(Context context) {
        }

        @Override
        protected IdType getIdType() {
            // Tells the shared on-device server which document type to read.
            return IdType.Passport;
        }
    }
}
