package com.valsaro.pr.connectionsdk.sdk;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"ALL", "WeakerAccess"})
public class NetworkResponse<T> {

    // Null unless setHeaders is called; execute leaves it null when the request throws.
    private Map<String, List<String>> headers;

    private boolean terminated = false;


    // Stays 0 until setHttpReturnCode is called.
    private int httpReturnCode = 0;
    final T result;
    final ConnectionSdkException error;

    // The factories set exactly one of result and error. error(null) leaves both null, and
    // isSuccess() then returns true.
    private NetworkResponse(ConnectionSdkException error) {
        this.result = null;
        this.error = error;
        if (this.error != null) {
            TmoLog.e("got error: " + this.error);
        }
    }

    private NetworkResponse(T result) {
        this.result = result;
        this.error = null;
        TmoLog.d("got result: " + ((result == null) ? "null" : result.toString()));
    }

    public static <T> NetworkResponse<T> error(ConnectionSdkException error) {
        return new NetworkResponse<>(error);
    }

    public static <T> NetworkResponse<T> success(T result) {
        return new NetworkResponse<>(result);
    }

    /**
     * When this request resulted in an error backed response.
     *
     * @return the ConnectionSdkException describing the failure
     */
    public ConnectionSdkException getError() {
        return error;
    }

    /**
     * The headers associated with this response.
     *
     * @return Map of header name to the list of its values
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * The HTTP return code of this response.
     *
     * @return the http return code
     */
    public int getHttpReturnCode() {
        return httpReturnCode;
    }

    /**
     * The returned object for this request, if one was asked for.
     *
     * @return the type of object asked for or null if the request failed.
     */
    public T getResult() {
        return result;
    }

    /**
     * Check if this network call finished without error.
     *
     * @return true == no errors
     */
    public boolean isSuccess() {
        // A terminated response is never a success, even when it holds a result.
        return error == null && !terminated;
    }

    /**
     * Was the network call terminated.
     *
     * @return true == network call was terminated.
     */
    public boolean isTerminated() {
        return terminated;
    }

    /**
     * Sets the headers assicated with this response.
     *
     * @param headers the map of headers
     */
    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    /**
     * Sets the httpReturnCode for this request.
     *
     * @param httpReturnCode the http return code.
     */
    public void setHttpReturnCode(int httpReturnCode) {
        this.httpReturnCode = httpReturnCode;
    }

    // Set only by call(), when terminate() ends a wait between retries.
    protected void setTerminated() {
        this.terminated = true;
    }
}
