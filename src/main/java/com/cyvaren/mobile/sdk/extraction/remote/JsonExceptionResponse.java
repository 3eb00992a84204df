/*
 * Wraps a JSON document that describes an exception and exposes its message, type, exception
 * message, stack trace and nested inner exception. Only the raw text is serialized, because the
 * parsed JSONObject is transient. After deserialization, each accessor reparses the text through
 * ensureParsed on first use. fromException builds the same JSON shape from a local exception and
 * wraps it in a ServerResponse.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.extraction.ServerResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonExceptionResponse implements ExceptionResponse, Serializable {
    public static final String MESSAGE = "message";
    public static final String EXCEPTION_TYPE = "exceptionType";
    public static final String EXCEPTION_MESSAGE = "exceptionMessage";
    public static final String STACK_TRACE = "stackTrace";
    public static final String INNER_EXCEPTION = "innerException";
    /**
     * Serialized form of the document; json is rebuilt from it whenever json is null.
     */
    private String jsonText;
    private transient JSONObject json;

    public JsonExceptionResponse(String json) {
        if (json == null) {
            throw new IllegalArgumentException("json cannot be null");
        }
        jsonText = json;
        // Parsing here makes malformed text fail in the constructor rather than on the first
        // accessor call.
        ensureParsed();
    }

    /**
     * Called only by innerException, which sets both fields itself, so no parse happens here.
     */
    private JsonExceptionResponse() { }

    public static ServerResponse fromException(Exception exception) {
        JSONObject json = new JSONObject();
        try {
            json.put(MESSAGE, exception.toString());
            json.put(EXCEPTION_TYPE, exception.getClass().getName());
            // If getMessage() is null, org.json's put removes the key, so exceptionMessage() later
            // returns an empty string.
            json.put(EXCEPTION_MESSAGE, exception.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ServerResponse(0, json.toString());
    }

    @Override
    public String exceptionMessage() {
        return getString(EXCEPTION_MESSAGE);
    }

    @Override
    public String exceptionType() {
        return getString(EXCEPTION_TYPE);
    }

    @Override
    public String message() {
        return getString(MESSAGE);
    }

    @Override
    public String stackTrace() {
        return getString(STACK_TRACE);
    }

    @Override
    public ExceptionResponse innerException() {
        JSONObject exceptionJson = getJsonObject(INNER_EXCEPTION);
        JsonExceptionResponse innerException = null;
        if (null != exceptionJson) {
            innerException = new JsonExceptionResponse();
            innerException.json = exceptionJson;
            innerException.jsonText = exceptionJson.toString();
        }
        return innerException;
    }

    private String getString(String key) {
        ensureParsed();
        // optString yields an empty string rather than null when the key is absent.
        return json.optString(key);
    }

    private JSONObject getJsonObject(String key) {
        ensureParsed();
        // Null when the key is absent or not an object; innerException uses that null to end the
        // chain.
        return json.optJSONObject(key);
    }

    private void ensureParsed() {
        if (json == null) {
            try {
                json = new JSONObject(jsonText);
            } catch (JSONException e) {
                // Parse failures surface as a runtime KMC_GN_DESERIALIZE_OBJECT_ERROR, not a
                // checked exception.
                throw new KmcRuntimeException(ErrorInfo.KMC_GN_DESERIALIZE_OBJECT_ERROR, e);
            }
        }
    }
}
