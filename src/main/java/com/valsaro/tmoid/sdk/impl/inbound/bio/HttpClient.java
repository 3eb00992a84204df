/*
 * Configures and sends one HTTP request on top of StringNetworkCallable. Chained setters record
 * the method, headers, cookie, content type, body, auth helper and redirect choice in fields.
 * prepare copies these onto the HttpURLConnection and postStream writes the body. Because both
 * read the fields at the moment they are called, every setter must run before the request does.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.dorrotro.android.client.utils.Charsets;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class HttpClient extends StringNetworkCallable
{
    private String mCookie = null;
    private String mMessage = null;
    private String mContentType = null;
    private String mURL;
    private Map<String, String> headers;
    private String method = "";
    private AuthUtil authUtil;
    private boolean followRedirects;

    @Override
    protected String getUrl()
    {
        return mURL;
    }

    public HttpClient(String sURL)
    {
        // Injection runs before the URL is stored and fills the network fields declared on the
        // base class.
        Injection.instance().getComponent().inject(this);
        mURL = sURL;
        headers = new HashMap();
    }

    public HttpClient setMethod(String httpMethod)
    {
        method = httpMethod;
        return this;
    }

    public HttpClient setHeader(String key, String value)
    {
        headers.put(key, value);
        return this;
    }

    public HttpClient setCookie(String cookie)
    {
        mCookie = cookie;
        return this;
    }

    public HttpClient followRedirects(boolean val)
    {
        this.followRedirects = val;
        return this;
    }

    public HttpClient setContentType(String contentType)
    {
        this.mContentType = contentType;
        return this;
    }

    public HttpClient setMessage(String message)
    {
        this.mMessage = message;
        return this;
    }

    public HttpClient setAuthUtil(AuthUtil authUtil)
    {
        this.authUtil = authUtil;
        return this;
    }

    @Override
    protected void prepare(HttpURLConnection connection) throws AgentException
    {
        super.prepare(connection);

        connection.setInstanceFollowRedirects(this.followRedirects);
        // Output is enabled only when a body is set, so a request without a message writes
        // nothing.
        if (mMessage != null)
            connection.setDoOutput(true);

        if (mContentType != null)
            connection.setRequestProperty("Content-Type", mContentType);

        // The map entries are applied after Content-Type and before Cookie. setRequestProperty
        // overwrites an existing key, so a map entry named Content-Type replaces mContentType, and
        // mCookie replaces a Cookie entry from the map.
        for (Map.Entry<String, String> entry : headers.entrySet())
            connection.setRequestProperty(entry.getKey(), entry.getValue());

        if (mCookie != null)
            connection.setRequestProperty("Cookie", mCookie);

        // This runs after every other header, so authUtil sees the final message and header map.
        if (authUtil != null)
            authUtil.addAuthHeaders(connection, mMessage, headers);

        // An empty method leaves the connection's method as it was. An invalid name is only
        // logged, and the request goes ahead with that earlier method.
        if (!method.isEmpty())
            try
            {
                connection.setRequestMethod(method);
            }
            catch (ProtocolException pEx)
            {
                Timber.e(pEx);
            }
    }

    @Override
    protected void postStream(OutputStream out) throws AgentException
    {
        if (mMessage != null)
        {
            try
            {
                // The body is encoded as UTF-8, and an IOException is rethrown as AgentException
                // so callers see a single exception type.
                out.write(mMessage.getBytes(Charsets.utf8Charset));
                out.flush();
            }
            catch (IOException e)
            {
                throw new AgentException(e);
            }
            Timber.v("POST BODY=" + mMessage);
        }
    }

    public enum HTTPMethod
    {
        GET,
        POST
    }
}
