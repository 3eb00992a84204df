/*
 * Builds and sends one HTTP or HTTPS request with HttpURLConnection and keeps the outcome for
 * later reads. Callers configure the request through chainable setters for headers, cookies, body,
 * redirects and TLS protocols, then call sendRequest. sendRequest opens the connection, writes the
 * body for non-GET methods, records the status code and response headers, and reads the body for
 * selected status codes. For HTTPS it also stores the server certificate in the channel bindings
 * map. The getters only read what sendRequest left behind, so before it runs they return null,
 * zero or an empty body.
 */
package com.dorrotro.android.client.utils;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpClient {

	private static final String logTag = HttpClient.class.getSimpleName();

	public static enum HttpMethod {
		GET, POST, DELETE
	}

	private URL url = null;
	private HttpMethod method = null;
	private Map<String, String> requestHeaders = null;
	private String requestMessage = null;
	/**
	 * Starts empty and is set back to empty for any status code whose body is not read.
	 */
	private String responseBody = "";
	private Map<String, List<String>> responseHeaders = null;
	/**
	 * Stays 0 until sendRequest gets a response code.
	 */
	private int statusCode;
	private boolean followRedirects = true;
	private int connectTimeout;
	private int readTimeout;
	private SSLSocketFactory sslSocketFactory;

	// channel bindings
	private Map<String, String> channelBindings = null;

	public HttpClient(String url, HttpMethod method, Context context) throws MalformedURLException {
		// The configured request timeout is used for both the connect and the read timeout, in
		// milliseconds as HttpURLConnection expects.
		connectTimeout = AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.requestTimeout).getAsInt();
		readTimeout = connectTimeout;
		this.url = new URL(url);
		this.method = method;
	}

	public HttpClient disableFollowRedirects() {
		this.followRedirects = false;
		return this;
	}

	public HttpClient setAllowedSSLProtocols(String allowedSSLProtocols[]) {
		// A null array keeps whatever factory was set before, if any, so the connection may keep
		// its default factory.
		if (allowedSSLProtocols != null) {
			sslSocketFactory = new TlsSocketFactory(allowedSSLProtocols);
		}

		return this;
	}

	public HttpClient addHeader(String key, String value) {
		if (requestHeaders == null) {
			requestHeaders = new HashMap<String, String>();
		}

		// A repeated key replaces the earlier value, so each header name carries only one value.
		requestHeaders.put(key, value);

		return this;
	}

	public HttpClient setCookies(String cookies) {
		// Replaces any existing Cookie header, whereas addCookies keeps the old value.
		return addHeader("Cookie", cookies);
	}

	public HttpClient addCookies(String cookies) {
		if (requestHeaders == null) {
			requestHeaders = new HashMap<String, String>();
		} else if (requestHeaders.containsKey("Cookie")) {
			// New cookies go first: with an existing "a=1" and a new "b=2" the header becomes
			// "b=2;a=1".
			cookies += ";" + requestHeaders.get("Cookie");
		}

		requestHeaders.put("Cookie", cookies);
		return this;
	}

	public HttpClient setMessage(String requestMessage) {
		this.requestMessage = requestMessage;

		return this;
	}

	public HttpClient sendRequest() throws IOException, CertificateEncodingException {
		HttpURLConnection urlConnection = null;

		try {
			urlConnection = (HttpURLConnection) url.openConnection();

			if (urlConnection instanceof HttpsURLConnection) {
				// Without a custom factory the HTTPS connection uses the default socket factory.
				if (sslSocketFactory != null) {
					((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
				}
			}

			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(connectTimeout);
			urlConnection.setReadTimeout(readTimeout);
			urlConnection.setRequestMethod(method.name());
			urlConnection.setInstanceFollowRedirects(followRedirects);

			if (requestHeaders != null) {
				for (Iterator<String> i = requestHeaders.keySet().iterator(); i.hasNext();) {
					String key = i.next();
					urlConnection.setRequestProperty(key, requestHeaders.get(key));
				}
			}

			Logger.d(logTag, "The request headers: " + urlConnection.getRequestMethod() + " " + urlConnection.getURL() + " " + urlConnection.getRequestProperties());
			if (requestMessage != null) {
				Logger.d(logTag, "The request message: " + requestMessage);
			}

			// The body is written only when it is non-empty and the method is not GET, so a GET
			// with a message only logs it.
			if ((requestMessage != null) && (requestMessage.length() > 0) && (method != HttpMethod.GET)) {
				urlConnection.setDoOutput(true);
				DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
				outputStream.writeBytes(requestMessage);
				outputStream.flush();
				outputStream.close();
			}

			// Asking for the response code sends the request if it has not gone out yet.
			statusCode = urlConnection.getResponseCode();
			responseHeaders = urlConnection.getHeaderFields();

			// Read while the connection is open: a JVM releases it once the body has been read.
			// Index 0 is the server's own certificate. URL_SAFE without NO_WRAP inserts line
			// breaks, so they are stripped next.
			if (urlConnection instanceof HttpsURLConnection) {
				// the server certificate for channel bindings
				String certificate = Base64.encodeToString(((HttpsURLConnection) urlConnection).getServerCertificates()[0].getEncoded(), Base64.URL_SAFE);
				certificate = certificate.replaceAll("(?:\\r\\n|\\n\\r|\\n|\\r)","");
				// This replaces the whole bindings map, so the other three keys are null again
				// after each HTTPS request.
				setTlsCert(certificate);
			}

			// Only 200, 400, 500 and 401 bodies are read: 200 from the input stream and the rest
			// from the error stream. Any other status, redirects included, leaves the body empty.
			if ((statusCode == HttpURLConnection.HTTP_OK) ||
				(statusCode == HttpURLConnection.HTTP_BAD_REQUEST) ||
				(statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) ||
				(statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {

				BufferedReader in = new BufferedReader(new InputStreamReader((statusCode == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream(), Charsets.utf8Charset));
				StringBuilder sb = new StringBuilder();

				String line;
				while ((line = in.readLine()) != null) {
					// readLine drops line terminators, so a multi-line body is joined with no
					// separators.
					sb.append(line);
				}

				in.close();

				responseBody = sb.toString();
			} else {
				Logger.e(logTag, "HTTPs request failed with error code: " + statusCode + " : " + url.toString());
				responseBody = "";
			}

			Logger.d(logTag, "The response headers: " + urlConnection.getHeaderFields());
			if (responseBody != null) {
				Logger.d(logTag, "The response message: " + responseBody);
			}

		} finally {
			if (urlConnection != null) {
				// Runs after success or an exception, so a failed request still releases the
				// connection, but fields set before the failure keep their new values.
				urlConnection.disconnect();
			}
		}

		return this;
	}

	public Map<String, String> createChannelBindings() {
		// Each call replaces the earlier map with a fresh one that holds all four keys mapped to
		// null, so callers can rely on every key being present.
		channelBindings = new HashMap<String, String>();
		channelBindings.put("serverEndPoint", null);
		channelBindings.put("tlsServerCertificate", null);
		channelBindings.put("cid_pubkey", null);
		channelBindings.put("tlsUnique", null);

		return channelBindings;
	}

	/**
	 * Null until createChannelBindings runs, either directly or through an HTTPS request.
	 */
	public Map<String, String> getChannelBindings() {
		return channelBindings;
	}

	/**
	 * Null until an HTTPS request or createChannelBindings has set the bindings (a plain-HTTP
	 * request sets none, as the callers' null checks of getChannelBindings expect).
	 */
	public String getTlsCert() {
		return channelBindings != null ? channelBindings.get("tlsServerCertificate") : null;
	}

	public void setTlsCert(String tlsCert) {
		Map<String, String> channelBindings = createChannelBindings();
		channelBindings.put("tlsServerCertificate", tlsCert);
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Returns null when no response was recorded, the header is absent, or index is at or past the
	 * number of values that header has.
	 */
	public String getHeader(String key, int index) {
		String header = null;

		if (this.responseHeaders != null) {
			List<String> headers = this.responseHeaders.get(key);

			if ((headers != null) && (headers.size() > index)) {
				header = headers.get(index);
			}
		}

		return header;
	}

	public List<String> getHeader(String key) {
		List<String> headers = null;

		if (this.responseHeaders != null) {
			headers = this.responseHeaders.get(key);
		}

		return headers;
	}

	public String getResponse() {
		return responseBody;
	}

	public HttpClient setFollowRedirects(boolean follow_redirects) {
		this.followRedirects = follow_redirects;
		return this;
	}
}
