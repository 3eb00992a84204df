/*
 * Holds the server and the two deserializers a subclass installs, and sends images to that server
 * with itself as the listener. On completion it builds one response from either the result or the
 * error. Subclasses call setParameters first: it fills a missing server URL, then their overrides
 * choose the server and deserializers. extract needs that to have happened.
 */
package com.cyvaren.mobile.sdk.capture.extraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;
import com.cyvaren.mobile.sdk.extraction.Deserializer;
import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.extraction.ExtractionListener;
import com.cyvaren.mobile.sdk.extraction.ExtractionRequest;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import java.util.Arrays;

/**
 * Sends images to an extraction server and turns its answer into a response: the result through
 * the result deserializer, or an error through the exception response deserializer.
 */
public abstract class Extractor<T> implements ExtractionListener {
    private ExtractionService extractionServer;
    private Deserializer<T> resultDeserializer;
    private ExceptionResponseDeserializer exceptionResponseDeserializer;
    private IExtractorListener listener;

    public void setParameters(ExtractionParameters parameters) {
        // Null and empty both count as missing, and a URL the caller set is kept; for example, an
        // RTTI CheckExtractor with an empty serverUrl gets its injected rttiServerUrl.
        if (parameters.serverUrl == null || parameters.serverUrl.isEmpty()) {
            parameters.serverUrl = getDefaultServerUrl(parameters.getExtractionType());
        }
    }

    public void setExtractionServer(ExtractionService extractionServer) {
        this.extractionServer = extractionServer;
    }

    public void setResultDeserializer(Deserializer<T> resultDeserializer) {
        this.resultDeserializer = resultDeserializer;
    }

    public void setExceptionResponseDeserializer(ExceptionResponseDeserializer deserializer) {
        this.exceptionResponseDeserializer = deserializer;
    }

    public void setListener(IExtractorListener listener) {
        this.listener = listener;
    }

    public void extract(Image... images) {
        // The varargs become the request's image list, and passing this makes onExtractionComplete
        // below the callback.
        extractionServer.extract(new ExtractionRequest(Arrays.asList(images)), this);
    }

    @Override
    public void onExtractionComplete(ExtractionRequest receipt) {
        ExtractorResponse<T> response;
        // A null error means success; only one deserializer runs, and the other slot of the
        // response is null.
        if (receipt.getError() == null) {
            response = createResponse(resultDeserializer.deserialize(receipt.getResult()), null);
        } else {
            response = createResponse(null, exceptionResponseDeserializer.deserialize(receipt.getError()));
        }
        // Without a listener the response is built and then dropped.
        if (listener != null) {
            listener.onExtractionComplete(response);
        }
    }

    protected abstract ExtractorResponse<T> createResponse(T result, ExceptionResponse exceptionResponse);

    protected abstract String getDefaultServerUrl(ExtractionParameters.ExtractionType extractionType);
}
