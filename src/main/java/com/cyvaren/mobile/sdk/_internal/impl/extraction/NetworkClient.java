/*
 * Performs the HTTP side of extraction-server calls with OkHttp: createHttpClient builds a client
 * for one server URL, sendRequest runs a request synchronously and returns its body text, and
 * toHttpUrl and errorMessage support these by parsing the URL and a failed response's body.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction;

import com.cyvaren.kmc.kut.utilities.CertificateValidatorListener;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extraction.remote.JsonExceptionResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import java.security.KeyStore;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP calls of the extraction servers: a client with the caller's timeout (and, for https,
 * the socket factory of its certificate validator), and one request whose body is the answer. A
 * status other than 2xx becomes an {@link ExtractionServerException} with the server's message.
 */
public class NetworkClient {

    protected OkHttpClient createHttpClient(long timeOut, TimeUnit unit, String serverUrl,
                                            CertificateValidatorListener listener) throws Exception {
        // One timeout value applies separately to connect, read and write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeOut, unit).readTimeout(timeOut, unit).writeTimeout(timeOut, unit);
        // Parsing first makes a malformed URL fail with an ExtractionServerException of code 0
        // before any client is built.
        HttpUrl url = toHttpUrl(serverUrl);
        // Without a listener, or for plain http, the client keeps OkHttp's default TLS setup.
        if (listener != null && url.isHttps()) {
            SSLSocketFactory factory = listener.getSSLSocketFactory(url.host());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default key store; OkHttp's
            // builder needs an X509TrustManager alongside the listener's socket factory, so the
            // first manager is cast to one.
            trust.init((KeyStore) null);
            builder.sslSocketFactory(factory, (X509TrustManager) trust.getTrustManagers()[0]);
        }
        return builder.build();
    }

    protected String sendRequest(OkHttpClient client, Request request) throws IOException {
        // Blocks the calling thread until a response arrives or a timeout ends the call with an
        // IOException.
        Response response = client.newCall(request).execute();
        try {
            // A missing body counts as empty text; the body is read before the status check so a
            // failure can carry it as its message.
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ExtractionServerException(response.code(), errorMessage(body));
            }
            return body;
        } finally {
            // Runs on every path, including the thrown server exception, so the connection is
            // always released.
            response.close();
        }
    }

    protected HttpUrl toHttpUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new ExtractionServerException(0, "Invalid server URL: " + url);
        }
        return httpUrl;
    }

    private static String errorMessage(String body) {
        try {
            // If parsing throws a RuntimeException, or the message is null or empty, the raw body
            // becomes the message instead.
            String message = new JsonExceptionResponse(body).message();
            return message == null || message.isEmpty() ? body : message;
        } catch (RuntimeException e) {
            return body;
        }
    }
}
