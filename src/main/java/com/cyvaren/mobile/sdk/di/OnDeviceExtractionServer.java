/*
 * Answers extraction requests on the device, shaped like a server call. It builds ID parameters
 * from the request's images, runs the injected ID extractor and stores either field JSON or
 * exception JSON on the request. The listener is then notified on the main thread. Both the normal
 * callback path and the synchronous refusal path end in complete, which posts the notification.
 */
package com.cyvaren.mobile.sdk.di;

import android.os.Handler;
import android.os.Looper;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.AggregateException;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionListener;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractionResult;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.IdExtractionParameters;
import com.cyvaren.mobile.sdk.extract.id.IdRegion;
import com.cyvaren.mobile.sdk.extract.id.IdType;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExtractionRequest;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * The on-device extraction "server" of the capture flows: the ID extractor that the members
 * injector sets reads the request's front (and back) image; its fields come back as the same
 * field JSON a server answers, and its errors as exception JSON.
 */
public class OnDeviceExtractionServer implements ExtractionService {

    /**
     * Set by the members injector that ExtractionComponent wires with its timed ID extractor.
     */
    @Inject
    IIdExtractor idExtractor;

    /**
     * Parameters are ignored. ID type and region come from getIdType and a fixed value instead.
     */
    @Override
    public void setParameters(ExtractionParameters params) {
    }

    /**
     * Certificate validation does not apply, and the listener is ignored.
     */
    @Override
    public void setCertificateValidatorListener(CertificateValidatorListener certValidatorListener) {
    }

    /**
     * Subclasses override this to extract another document type. The default is IdType.ID.
     */
    protected IdType getIdType() {
        return IdType.ID;
    }

    @Override
    public void extract(final ExtractionRequest receipt, final ExtractionListener listener) {
        // Posting through this handler keeps listener calls on the main thread, whichever thread
        // the extractor calls back on.
        final Handler main = new Handler(Looper.getMainLooper());
        IdExtractionParameters parameters = new IdExtractionParameters();
        parameters.setIdType(getIdType());
        // The region is always US, whatever the request holds.
        parameters.setRegion(IdRegion.US);
        // The request must carry at least one image. The first is the front.
        parameters.setFrontImage(receipt.getImages().get(0));
        // The second image, if any, is the back. Images after the second are not passed on.
        if (receipt.getImages().size() > 1) {
            parameters.setBackImage(receipt.getImages().get(1));
        }
        parameters.setListener(new IIdExtractionListener() {
            @Override
            public void onExtractionComplete(IIdExtractionResult result, AggregateException exception) {
                // A side without a barcode or text is reported beside the fields of the other
                // side, so the exception is the answer only when no field was read.
                if (exception != null && (result == null || result.getFields() == null)) {
                    // The request carries the error JSON and no result.
                    receipt.setError(JsonExceptionResponse.fromException(exception).response);
                } else {
                    // Fields win even when an exception came with them, and that exception is
                    // dropped.
                    receipt.setResult(toJson(result));
                }
                // Runs on both branches, so the listener is notified once per callback.
                complete(main, receipt, listener);
            }
        });
        try {
            // Exceptions other than KmcRuntimeException propagate to the caller of extract.
            idExtractor.extractFields(parameters);
        } catch (KmcRuntimeException refused) {
            // a refused extraction (no licence, another one running) is answered as its error
            receipt.setError(JsonExceptionResponse.fromException(refused).response);
            // Only the synchronous refusal reaches here, and the listener is still notified
            // through the main handler.
            complete(main, receipt, listener);
        }
    }

    /**
     * Posting rather than calling directly means the listener runs after extract returns, even on
     * the refusal path.
     */
    private static void complete(Handler main, final ExtractionRequest receipt, final ExtractionListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onExtractionComplete(receipt);
            }
        });
    }

    /**
     * Produces an array holding one object: {"classification": ..., "fields": [{"name", "text",
     * "confidence", "left", "top", "width", "height"}, ...]}.
     */
    private static String toJson(IIdExtractionResult result) {
        try {
            JSONArray fields = new JSONArray();
            // Null fields give an empty fields array.
            for (DataField field : result.getFields() == null ? Collections.<DataField>emptyList() : result.getFields()) {
                // With org.json, putting a null value removes the key, so a field with no value
                // has no "text" entry.
                fields.put(new JSONObject().put("name", field.getName()).put("text", field.getObject())
                        .put("confidence", field.getConfidence()).put("left", field.getLocation().left)
                        .put("top", field.getLocation().top).put("width", field.getLocation().width)
                        .put("height", field.getLocation().height));
            }
            // A null classification likewise leaves that key out of the object.
            return new JSONArray().put(new JSONObject().put("classification", result.classification()).put("fields", fields)).toString();
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, and no result is set.
            throw new IllegalStateException(e);
        }
    }
}
