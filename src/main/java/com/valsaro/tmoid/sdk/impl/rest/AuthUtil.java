/*
 * Picks the request auth type from the store and, for DAT, writes the request headers onto an
 * HttpURLConnection. addHeaders builds a header map from the DAT token, configuration, device id
 * and mitigation flags, and sets each entry on the connection with a lowercased key.
 * addAuthHeaders then passes that map and the body to iamHttpUtils.buildPopForPost and stores the
 * result in x-authorization. The constructor injects the fields itself, so it is ready to use as
 * soon as it is built. Any type other than DAT, and an empty DAT token, end in
 * NoDeviceAuthTokenException.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoDeviceAuthTokenException;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

public class AuthUtil {

    public static final String HDR_AUTHORIZATION = "Authorization";
    /**
     * Set directly on the connection, so it is not lowercased by the header loop and is not part
     * of the map passed to buildPopForPost.
     */
    public static final String HDR_POP_AUTHORIZATION = "x-authorization";
    @Inject ShapeUtil shapeUtil;
    public static final String UUID_AUTHORIZATION = "X-Device-ID";
    @Inject Context context;
    @Inject Store<AppAction, State> store;
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    @Inject IAMHttpUtils iamHttpUtils;
    @Inject IAMAgentStateHolder iamAgentStateHolder;
    
    public AuthUtil() {
        Injection.instance().getComponent().inject(this);
    }

    public enum Type {
        WEBVIEW,
        DAT
    }

    /**
     * Defaults to WEBVIEW; only the HasDatToken status selects DAT, and the token text itself is
     * checked later in addHeaders.
     */
    public Type decideAuthType() {
        Type type = Type.WEBVIEW;

        if (store.getState().datInfo().status() == DatInfo.Status.HasDatToken) {
            type = Type.DAT;
        }
        return type;
    }

    // Date format yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
    String getTimeStamp() {
        // A new formatter per call, since SimpleDateFormat keeps mutable state; the UTC zone makes
        // the literal 'Z' suffix accurate.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    Map<String, String> addHeaders(HttpURLConnection client, Map<String, String> headers, String postBody) throws AgentException {
        // A null map becomes a new one; otherwise the caller's map is changed in place and
        // returned.
        if (headers == null) {
            headers = new HashMap<String, String>();
        }

        String datToken = store.getState().datInfo().datToken();
        Configuration config = iamAgentStateHolder.getConfiguration();
        // With an empty token nothing is put in the map or set on the connection; the else branch
        // throws instead.
        if (!datToken.isEmpty()) {

            headers.put("content-type", "application/json");
            headers.put("accept-language", AppLocale.getValue(config.getLanguage()));
            headers.put("X-Device-ID", Utils.getDeviceIdEncrypted(context));
            // Two separate checks: the store flag adds a header to the map, while the ShapeUtil
            // check can only add a property directly on the connection.
            if (store.getState().shapeEnable()) {
                headers.put("Mitigation-Enabled", "true");
            }
            if (shapeUtil.isShapeEnabled()) {
                byte[] outputInBytes = postBody.getBytes();
                new String(outputInBytes);
                // The PRE_PROD property uses addRequestProperty outside the map, so it is not part
                // of the returned map or the map given to buildPopForPost.
                if (iamAgentStateHolder.getConfiguration(false).getConfigurationEnvironment() == ConfigurationEnvironments.PRE_PROD) {
                    client.addRequestProperty("MitigationEnabled", "true");
                }
            }
            // The raw DAT token is the Authorization value; the loop below sends its key as
            // "authorization".
            headers.put(HDR_AUTHORIZATION, datToken);
        } else {
            throw new NoDeviceAuthTokenException("no DAT");
        }

        // If the map holds keys that differ only in case, for example "Content-Type" and
        // "content-type", they set the same property, and the entry iterated last wins.
        for (Map.Entry<String, String> stringStringEntry : headers.entrySet()) {
            // Keys are lowercased with Locale.ROOT when set. For example, "Authorization"
            // is sent as "authorization".
            client.setRequestProperty(stringStringEntry.getKey().toLowerCase(Locale.ROOT), stringStringEntry.getValue());
        }

        // The returned map keeps the original key case, unlike the properties set on the
        // connection.
        return headers;
    }

    public void addAuthHeaders(HttpURLConnection client, String postBody, Map<String, String> headers, Type type) throws AgentException {

        switch (type) {
            case DAT: {
                // Java evaluates arguments left to right, so addHeaders sets the connection
                // headers and fills the map before buildPopForPost reads the map and the body.
                client.setRequestProperty(HDR_POP_AUTHORIZATION, iamHttpUtils.buildPopForPost(addHeaders(client, headers, postBody), postBody));
                break;
            }

            default:
                // WEBVIEW reaches this branch, so requests that need this method fail when no DAT
                // token status is present.
                throw new NoDeviceAuthTokenException("no handling for case: " + type);
        }
    }

    /**
     * Convenience overload that uses the auth type implied by the store's current state.
     */
    public void addAuthHeaders(HttpURLConnection client, String postBody, Map<String, String> headers) throws AgentException {
        AuthUtil.Type type = decideAuthType();
        addAuthHeaders(client, postBody, headers, type);
    }
}
