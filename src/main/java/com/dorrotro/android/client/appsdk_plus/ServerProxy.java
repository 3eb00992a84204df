/*
 * Builds one gateway request and sends it to the server URL, then exposes pieces of the reply. The
 * with-methods and addCookies fill a shared GatewayJSON body, a cookie string and an extra-options
 * map. execute() has the server adapter turn these into an HttpClient, sends it, wraps the body in
 * a ProxyResponse and maps HTTP failures to AppSDKException result types. The getters and
 * setTlsCert read response and httpClient, which are only assigned in execute(), so they must be
 * called after it.
 */
package com.dorrotro.android.client.appsdk_plus;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.security.cert.CertificateEncodingException;
import java.util.HashMap;
import java.util.List;

class ServerProxy {
	private static final String logTag = ServerProxy.class.getSimpleName();

	HttpClient httpClient;
	IServerAdapter serverAdapter;
	GatewayJSON gatewayJson = new GatewayJSON();
	ProxyResponse response;
	private String cookies = "";
	private HashMap<String, String> extraOptions = null;
	private final String serverUrl;
	private final IAppSDKPlus appSDK;

	ServerProxy(String url, IAppSDKPlus appSDK) {
		serverUrl = url;
		this.appSDK = appSDK;
	}

	/**
	 * Delegates to the adapter, so serverAdapter has to be assigned before this call or an
	 * IllegalStateException is thrown.
	 */
	final ServerProxy withSessionData(SessionData sessionData) {
		if (serverAdapter == null) throw new IllegalStateException("ServerAdapter needs to be set first");
		serverAdapter.setSessionData(sessionData);
		return this;
	}

	/**
	 * Appends each cookie followed by ";" to any already collected. For example, ["a=1","b=2"] on
	 * an empty string gives "a=1;b=2;". A null or empty list leaves the string as it was.
	 */
	final ServerProxy addCookies(List<String> cookies) {
		if (cookies != null && !cookies.isEmpty()) {
			final StringBuilder sb = new StringBuilder(this.cookies);
			for (String cookie : cookies) {
				sb.append(cookie).append(";");
			}
			this.cookies = sb.toString();
		}
		return this;
	}

	final ServerProxy withOperation(String operation) {
		gatewayJson.operation = operation;
		return this;
	}

	final ServerProxy withMessage(String msg) {
		//Allow chaining only if message is not null
		if (msg != null) {
			gatewayJson.message = msg;
		} else
			throw new AppSDKException(ResultType.FAILURE);

		return this;
	}

	/**
	 * A null id leaves any existing transaction untouched, while a non-null id replaces it with a
	 * new Transaction.
	 */
	final ServerProxy withTransactionId(String transactionId) {
		if (transactionId != null) {
			gatewayJson.transaction = new GatewayJSON.Transaction();
			gatewayJson.transaction.id = transactionId;
		}
		return this;
	}

	final ServerProxy withOobStatusHandle(String oobStatusHandle) {
		gatewayJson.oobStatusHandle = oobStatusHandle;
		return this;
	}

	/**
	 * The map itself is kept for createRequest in execute(). Only its "options" entry is parsed,
	 * as a JSON object, into optionsData, and malformed JSON becomes a FAILURE. A "correlationId"
	 * entry overwrites gatewayJson.id, so whichever of this and withCorrelationId runs last
	 * decides the id.
	 */
	final ServerProxy withExtraOptions(HashMap<String, String> hashtable) {
		extraOptions = hashtable;
		if (extraOptions != null) {
			final String options = extraOptions.get("options");
			if (options != null) {
				try {
					final Gson gson = new Gson();
					gatewayJson.optionsData = gson.fromJson(options, JsonObject.class);
				} catch (JsonSyntaxException e) {
					throw new AppSDKException(ResultType.FAILURE, "Failed to parse extraOptions " + e);
				}
			} else {
				Logger.d(logTag, "extraOptions is null");
			}
			if (extraOptions.containsKey("correlationId"))
				gatewayJson.id = extraOptions.get("correlationId");
		}
		return this;
	}

	final ServerProxy execute() {
		try {
			httpClient = serverAdapter.createRequest(serverUrl, gatewayJson, extraOptions, gatewayJson.operation);
			if (cookies != null && !cookies.isEmpty()) {
				httpClient.addCookies(cookies);
			}
			// The body is wrapped before the status is checked so that a 4xx/5xx reply can still
			// be examined through its statusCode.
			String respString = httpClient.sendRequest().getResponse();
			response = new ProxyResponse(respString);

			// 401 with an empty body gives BAD_SESSION, and any other status of 400 or more with
			// an empty body gives SERVER_ERROR. With a body, a null statusCode or "4000" gives
			// SERVER_ERROR. Any other statusCode returns normally so the caller can read it.
			if (httpClient.getStatusCode() >= 400) {
				if (respString == null || respString.isEmpty()) {
					if (httpClient.getStatusCode() == 401) {
						throw new AppSDKException(ResultType.BAD_SESSION);
					} else {
						throw new AppSDKException(ResultType.SERVER_ERROR);
					}
				} else if (response.statusCode != null && !response.statusCode.equals("4000")) {
				} else
					throw new AppSDKException(ResultType.SERVER_ERROR);
			} else if (httpClient.getStatusCode() >= 300 && httpClient.getStatusCode() < 400) {
				Logger.w(logTag, "Redirection http status code " + httpClient.getStatusCode() + " received");
			}
		} catch (MalformedURLException e) {
			throw new AppSDKException(ResultType.FAILURE, "Malformed server URL " + serverUrl);
		} catch (IOException e) {
			throw new AppSDKException(ResultType.CONNECTION_ERROR);
		} catch (CertificateEncodingException e) {
			throw new AppSDKException(ResultType.FAILURE, "Failed to encode HTTPS certificate."+e);
		}

		return this;
	}

	final String getStatusCode() {
		String statusCode = response.statusCode;
		Logger.i(logTag, String.format("UAF statusCode: %s", statusCode));
		return statusCode;
	}

	/**
	 * Decodes percent-escapes as UTF-8, e.g. "a%20b" becomes "a b". A null returnURL is returned
	 * as null.
	 */
	final String getReturnUrl() {
	    try {
            return (response.returnURL != null ? URLDecoder.decode(response.returnURL, "UTF-8") : null);
        } catch (UnsupportedEncodingException e) {
	        throw new AppSDKException(ResultType.SERVER_ERROR, "failed to decode returnURL.");
        }
	}

	/**
	 * Hands the adapter the client used by execute(), so the session is read from that exchange.
	 */
	final SessionData getSessionData() {
		return serverAdapter.getSessionData(httpClient, appSDK.mSessionKeys,
				gatewayJson.operation);
	}

	final void setTlsCert(String tlsCert) {
		httpClient.setTlsCert(tlsCert);
	}

	final ServerProxy withCorrelationId(String corrId) {
		gatewayJson.id = corrId;
		return this;
	}
}
