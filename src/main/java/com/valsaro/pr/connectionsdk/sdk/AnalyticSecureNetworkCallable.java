/*
 * Prepares authenticated JSON requests for analytics. prepare sets the JSON content headers and
 * the device and app headers, then addSecureHeaders runs the Zipkin parent's prepare and adds the
 * X-Dat, Authorization and signed X-Authorization headers. Device addresses and the advertising id
 * are cached in static fields, so every instance shares them after the first lookup. Each request
 * also takes the next value of ConnectionSdk.postCounter as its sequence number, and setLaunchId
 * resets that counter to 0.
 */
package com.valsaro.pr.connectionsdk.sdk;

import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonElement;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.exception.ConnectionSdkException;
import com.valsaro.pr.connectionsdk.sdk.util.ConnectionSdkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class AnalyticSecureNetworkCallable extends AnalyticsZipkinCallable {

    /**
     * These are filled on first use by the lookup helpers below and reused for every later request
     * in the process.
     */
    private static String ipv4Address;
    private static String ipv6Address;
    private static String advertisingId;

    /**
     * Get the advertising id...need to do two things here:
     * 1) get the id as String to throw in header
     * 2) cache the ID so we don't make this call all the time.
     *
     * @return the ad id
     */
    private String getAdvertisingId() {
        // The id is fetched only while a context exists and nothing is cached yet. A Play Services
        // or IO failure is printed and yields null, so the next request tries again.
        AdvertisingIdClient.Info idInfo = null;
        try {
            if (ConnectionSdk.getContext() != null && advertisingId == null) {
                idInfo = AdvertisingIdClient.getAdvertisingIdInfo(ConnectionSdk.getContext());
                advertisingId = (idInfo != null ? idInfo.getId() : null);
                return advertisingId;
            }
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    private void setClientHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("x-tmo-client-version", ConnectionSdk.getAppVersionCode());
        connection.setRequestProperty("x-tmo-client-name", ConnectionSdk.getAppName());
        connection.setRequestProperty("x-tmo-oem", Build.MANUFACTURER);
        connection.setRequestProperty("x-tmo-model", Build.MODEL);
        connection.setRequestProperty("x-tmo-oem-id", Build.ID);
        connection.setRequestProperty("x-tmo-device-os", "android");
        connection.setRequestProperty("x-tmo-device-os-version", Build.VERSION.RELEASE);
        // This is a post-increment: the first request after setLaunchId sends 0, the next sends 1,
        // and so on.
        connection.setRequestProperty("x-tmo-post-sequence-number",
                String.valueOf(ConnectionSdk.postCounter++));
        // A cached value is reused. A null cache triggers a lookup that also stores its result for
        // later requests.
        connection.setRequestProperty("x-tmo-ipv4", ipv4Address != null ? ipv4Address : getIpv4Address());
        connection.setRequestProperty("x-tmo-ipv6", ipv6Address != null ? ipv6Address : getIpv6Address());
        connection.setRequestProperty("x-tmo-advertising-id", advertisingId != null ? advertisingId : getAdvertisingId());
    }

    private String getIpv4Address() {
        ipv4Address = ConnectionSdkUtils.getIpv4AndIpv6("Ipv4");

        return ipv4Address;
    }

    private String getIpv6Address() {
        ipv6Address = ConnectionSdkUtils.getIpv4AndIpv6("Ipv6");

        return ipv6Address;
    }

    protected void addSecureHeaders(HttpURLConnection connection)
            throws ProtocolException, ConnectionSdkException {

        // Runs AnalyticsZipkinCallable.prepare, which adds the Zipkin headers and records a start
        // event, before any auth header is set.
        super.prepare(connection);

        String datTmp = ConnectionSdk.getDatString();
        if (ConnectionSdk.getDebug()) {
            // the token itself is not written to the log
            TmoLog.d("Dat : " + (datTmp != null ? "[set]" : "null"), 80);
        }
        connection.setRequestProperty("X-Dat", datTmp);

        // add the Authorization (access token) header if one is available.
        String authValue = ConnectionSdk.getAccessTokenString();
        // The header is sent only when a token is present and unexpired; validAccessToken also
        // clears an expired token.
        if ((authValue != null) && ConnectionSdk.validAccessToken()) {
            connection.setRequestProperty("Authorization", authValue);
        }

        try {
            String token = ConnectionSdk.signGetWithPop(connection);
            // A null signature throws here, and that exception is caught just below, logged and
            // replaced by one with the same message. Any signing failure therefore ends
            // preparation with a ConnectionSdkException.
            if (token == null) {
                throw new ConnectionSdkException("Error trying to POP sign request." + url);
            }
            connection.setRequestProperty("X-Authorization", token);
        } catch (Exception e) {
            TmoLog.e(e);
            throw new ConnectionSdkException("Error trying to POP sign request." + url);
        }
    }

    @Override
    protected JsonElement getData(HttpURLConnection connection) throws IOException {
        return getJson(connection);
    }

    @Override
    protected void prepare(HttpURLConnection connection)
            throws ProtocolException, ConnectionSdkException {

        // The order is content headers, then client headers, then Zipkin headers with the parent's
        // setup, and the auth headers and POP signature last.
        setPostZipkinEvents(false);

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");

        setClientHeaders(connection);

        addSecureHeaders(connection);
    }
}
