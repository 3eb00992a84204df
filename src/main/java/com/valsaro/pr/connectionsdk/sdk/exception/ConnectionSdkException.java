package com.valsaro.pr.connectionsdk.sdk.exception;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.valsaro.pr.androidcommon.log.TmoLog;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used to wrap every kind of exception (checked or unchecked) for use in the ConnectionSdk.
 * <p/>
 * Exposes the @see getServerErrorDescription(), to get detailed descriptions from intercepted JSONObjects.
 */
public class ConnectionSdkException extends RuntimeException {
    public ConnectionSdkException() {
    }

    public ConnectionSdkException(String detailMessage) {
        super(detailMessage);
    }

    public ConnectionSdkException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public ConnectionSdkException(Throwable cause) {
        super(cause);
    }

    /**
     * Obtain a detailed error description if there was an associated server message.
     */
    public String getServerErrorDescription(String defaultMessage) {
        String serverDescription;
        try {
            String msg = getMessage();

            // The message is expected to be a JSON object with an "error_description" field. A
            // null message gives the default right away.
            serverDescription = (null == msg) ? defaultMessage :
                    new JSONObject(msg).getString("error_description");
        } catch (JSONException je) {
            TmoLog.e(je);
            serverDescription = defaultMessage;
        }
        return serverDescription;
    }

    public String getStackTraceAsString(Throwable throwable) {
        StringWriter stackTraceString = new StringWriter();
        ThrowableExtension.printStackTrace(throwable, new PrintWriter(stackTraceString));
        return stackTraceString.toString();
    }

    public String toMsg() {
        // One field per line: message, cause, then the full stack trace of this exception.
        return "\nmsg=" + getMessage() + "\ncause=" + getCause() + "\nstack=\n" + getStackTraceAsString(this);
    }
}
