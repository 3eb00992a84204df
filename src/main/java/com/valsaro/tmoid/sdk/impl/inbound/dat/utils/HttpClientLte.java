/*
 * Describes one HTTP request that is sent over a given cellular Network through the
 * NetworkCallableLte base class, and returns the response body as a String. The setters only store
 * settings and return this so they can be chained. Nothing is applied until prepare configures the
 * HttpURLConnection, postStream writes the body and getData decodes the reply, so every setter
 * must be called before the request runs.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.net.Network;

import com.dorrotro.android.client.utils.Charsets;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallableLte;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class HttpClientLte extends NetworkCallableLte<String> {

    private AuthUtil authUtil;

    public enum HTTPMethod {
        GET, POST
    }

    private String mCookie = null;
    private String mMessage = null;
    private String mContentType = null;
    private String mURL;
    private Map<String, String> headers;
    /**
     * An empty string means no method is set, and the connection keeps its own default.
     */
    private String method = "";

    private boolean followRedirects;


    /**
     * Injection fills the inherited dependencies first; lteNetwork is a field inherited from the
     * base class.
     */
    public HttpClientLte(String sURL, Network lteNetwork) {
        Injection.instance().getComponent().inject(this);
        this.lteNetwork = lteNetwork;
        mURL = sURL;
        headers = new HashMap<>();
    }

    @Override
    protected String getUrl() {
        return this.mURL;
    }
    public HttpClientLte setMethod(String httpMethod) {
        this.method = httpMethod;
        return this;
    }

    public HttpClientLte setHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpClientLte setCookie(String cookie) {
        mCookie = cookie;
        return this;
    }

    public HttpClientLte followRedirects(boolean val) {
        followRedirects = val;
        return this;
    }

    public HttpClientLte setContentType(String contentType) {
        mContentType = contentType;
        return this;
    }


    public HttpClientLte setMessage(String message) {
        mMessage = message;
        return this;
    }

    public HttpClientLte setAuthUtil(AuthUtil authUtil) {
        this.authUtil = authUtil;
        return this;
    }

    /**
     * Applies the stored settings on top of the base-class setup. A later call for the same header
     * name replaces an earlier one. So a Content-Type entry in the header map wins over
     * setContentType, while setCookie wins over a Cookie entry in the map.
     */
    protected void prepare(HttpURLConnection connection) throws AgentException {
        super.prepare(connection);
        connection.setInstanceFollowRedirects(followRedirects);
        if (mMessage != null)
            connection.setDoOutput(true);
        if (mContentType != null)
            connection.setRequestProperty("Content-Type", mContentType);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (mCookie != null)
            connection.setRequestProperty("Cookie", mCookie);

        // Runs after every other header is set, and is handed the body and the header map.
        if(authUtil != null) {
            authUtil.addAuthHeaders(connection, mMessage, headers);
        }

        if (!method.isEmpty()) {
            try {
                // A rejected method name is only logged, and the connection keeps the method it
                // already had.
                connection.setRequestMethod(method);
            } catch (ProtocolException pEx) {
                Timber.e(pEx);
            }
        }
    }

    /**
     * Writes nothing when no message is set; an I/O failure surfaces as AgentException.
     */
    protected void postStream(OutputStream out) throws AgentException {
        if (mMessage != null) {
            try {
                out.write(mMessage.getBytes(Charsets.utf8Charset));
                out.flush();
            } catch (IOException e) {
                throw new AgentException(e);
            }
            // the body may carry credentials, so only its size is logged
            Timber.v("POST BODY length=" + mMessage.length());
        }
    }

    @Override
    protected String getData(final HttpURLConnection httpURLConnection) throws  IOException {
        // Reads the raw body through the base class and decodes it as UTF-8.
        byte[] bytes = super.getDataBytes(httpURLConnection);
        return new String(bytes, "UTF-8");
    }
}
