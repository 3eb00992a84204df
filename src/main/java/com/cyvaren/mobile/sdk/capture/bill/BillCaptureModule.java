/*
 * Builds the objects of the bill flow. Most methods pass their argument straight through as the
 * interface it is bound to. getBillExtractor assembles a BillExtractor from an RTTI server and a
 * KTA server, each with its result deserializer, error deserializer and URL. The URLs come from
 * the app's flow settings, with string-resource defaults, read through the Context given to the
 * constructor. The nested classes turn a server's error text into a JsonExceptionResponse.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import com.cyvaren.R;
import com.cyvaren.mobile.sdk.capture.WorkflowActivity;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;
import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.rtti.RttiJsonSource;

import javax.inject.Inject;

import dagger.internal.InstanceFactory;

/**
 * The bindings of the bill flow; the server URLs are the settings "rtti_server_url" and
 * "kta_server_url".
 */
public class BillCaptureModule {
    private final Context context;

    public BillCaptureModule(Context context) {
        this.context = context;
    }

    /**
     * The three parameter getters return their argument as is, binding each parameter type to the
     * instance passed in.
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

    public IBillDeserializer getIBillDeserializerKta(Context context, RttiBillExtractor extractor) {
        KtaJsonBill deserializer = new KtaJsonBill();
        // A new KtaJsonSource is wrapped in an InstanceFactory so the generated members injector
        // can set it as the deserializer's field store; each call builds its own source.
        KtaJsonBill_MembersInjector.create(InstanceFactory.<FieldStore>create(getIJsonExactionHelperKta(new KtaJsonSource()))).injectMembers(deserializer);
        return deserializer;
    }

    public IBillDeserializer getIBillDeserializerRtti(Context context, RttiBillExtractor extractor) {
        RttiJsonBill deserializer = new RttiJsonBill();
        // Same as the KTA case, with a new RttiJsonSource as the field store.
        RttiJsonBill_MembersInjector.create(InstanceFactory.<FieldStore>create(getIJsonExactionHelperRtti(new RttiJsonSource()))).injectMembers(deserializer);
        return deserializer;
    }

    public ExceptionResponseDeserializer getIExceptionResponseDeserializerKta(KtaExceptionDeserializer deserializer) {
        return deserializer;
    }

    public ExceptionResponseDeserializer getIExceptionResponseDeserializerRtti(RttiExceptionDeserializer deserializer) {
        return deserializer;
    }

    public ExtractionService getIExtractionServerKta(KtaBillExtractor extractor) {
        return extractor;
    }

    public ExtractionService getIExtractionServerRtti(RttiBillExtractor extractor) {
        return extractor;
    }

    public FieldStore getIJsonExactionHelperKta(KtaJsonSource source) {
        return source;
    }

    public FieldStore getIJsonExactionHelperRtti(RttiJsonSource source) {
        return source;
    }

    public IParameters getIParameters(BillParameters parameters) {
        return parameters;
    }

    public String getUriKta() {
        // The app's saved "kta_server_url" preference if there is one, else the resource default;
        // getUriRtti does the same for "rtti_server_url".
        return WorkflowActivity.readSetting(context, "kta_server_url", R.string.cyvaren_flow_kta_server_url);
    }

    public String getUriRtti() {
        return WorkflowActivity.readSetting(context, "rtti_server_url", R.string.cyvaren_flow_rtti_server_url);
    }

    /**
     * The bill extractor with both servers, their deserializers and URLs.
     */
    public BillExtractor getBillExtractor(Converter converter, SessionIdProviderFactory sessionIdProviderFactory) {
        // Each call builds new objects and reads both URLs again, so a changed setting reaches
        // only extractors built afterwards.
        BillExtractor extractor = new BillExtractor();
        // This one RttiBillExtractor serves as the RTTI server and is also what both deserializer
        // getters receive.
        RttiBillExtractor rtti = new RttiBillExtractor(converter);
        extractor.rttiServerUrl = getUriRtti();
        extractor.rttiExtractionServer = getIExtractionServerRtti(rtti);
        extractor.rttiResultDeserializer = getIBillDeserializerRtti(context, rtti);
        extractor.rttiExceptionResponseDeserializer = getIExceptionResponseDeserializerRtti(new RttiExceptionDeserializer());
        extractor.ktaServerUrl = getUriKta();
        // The KTA server gets the session-id factory as well as the converter.
        extractor.ktaExtractionServer = getIExtractionServerKta(new KtaBillExtractor(sessionIdProviderFactory, converter));
        extractor.ktaResultDeserializer = getIBillDeserializerKta(context, rtti);
        extractor.ktaExceptionResponseDeserializer = getIExceptionResponseDeserializerKta(new KtaExceptionDeserializer());
        return extractor;
    }

    /** Reads a server's error JSON. */
    public static class KtaExceptionResponseDeserializer implements ExceptionResponseDeserializer {
        /**
         * An injectable no-argument constructor, so the injector can create the class directly.
         */
        @Inject
        public KtaExceptionResponseDeserializer() {
        }

        @Override
        public ExceptionResponse deserialize(String input) {
            // None of the subclasses below override this, so each of them also yields a
            // JsonExceptionResponse.
            return new JsonExceptionResponse(input);
        }
    }

    public static class RttiExceptionResponseDeserializer extends KtaExceptionResponseDeserializer {
        @Inject
        public RttiExceptionResponseDeserializer() {
        }
    }

    public static class KtaExceptionDeserializer extends KtaExceptionResponseDeserializer {
    }

    public static class RttiExceptionDeserializer extends RttiExceptionResponseDeserializer {
    }
}
