// STAND-IN for the ksoap2-android HTTP transport (the registry does not serve ksoap2-android).
// Only what the SDK calls: it posts a SOAP envelope to the endpoint and returns the answer's text.
package org.ksoap2.repackaged.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    protected final String url;
    protected final int timeout;
    /** While set, the last request and answer are kept in requestDump and responseDump. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    protected HttpURLConnection openConnection() throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * Posts the envelope with the SOAPAction header. A SOAP fault comes back with HTTP 500 and is
     * returned like any answer; other HTTP errors throw.
     */
    public String call(String soapAction, String envelope) throws IOException {
        HttpURLConnection connection = openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction);
        byte[] request = envelope.getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null || (status >= 400 && status != 500)) {
            throw new IOException("HTTP " + status + " from " + url);
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        String response = answer.toString("UTF-8");
        if (debug) {
            requestDump = envelope;
            responseDump = response;
        }
        return response;
    }
}
