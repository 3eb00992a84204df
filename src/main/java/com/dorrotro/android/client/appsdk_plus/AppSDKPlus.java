/*
 * Runs registration, authentication, transaction, listing and deletion flows between a local
 * client SDK, reached through ClientAPI, and a remote server, reached through ServerProxy. Most
 * flows take two round trips. An INIT request's reply message is processed locally, then a FINISH
 * request carries the processed result, and the TLS certificate and channel bindings of one
 * connection are carried into the next step. The check*Possible variants reuse the same paths with
 * checkPolicy set, which stops after the INIT round and its processing. Server status "4000" means
 * success, and other codes become AppSDKException results.
 */
package com.dorrotro.android.client.appsdk_plus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.oobsdk.OobBitmap;
import com.dorrotro.android.client.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSDKPlus extends IAppSDKPlus {
    private static final String logTag = AppSDKPlus.class.getSimpleName();
    private AppSdkPlusConfig config;
    private ClientAPI clientAPI;
    /**
     * Attached to every ServerProxy this class creates, so all requests share one adapter and
     * whatever session state it holds.
     */
    private IServerAdapter serverAdapter;

    /**
     * When no adapter is passed, a DefaultServerAdapter on the given context is used; the context
     * is not otherwise kept.
     */
    public AppSDKPlus(AppSdkPlusConfig config, IServerAdapter serverAdapter, Context context) {
        super(config);
        this.config = config;
        this.clientAPI = new ClientAPI();
        if (serverAdapter != null) {
            this.serverAdapter = serverAdapter;
        } else {
            this.serverAdapter = new DefaultServerAdapter(context);
        }
    }

    /**
     * Full registration without extras; returns the session data taken from the FINISH_REG reply.
     */
    @Override
    public SessionData register(Activity callerActivity, SessionData sessionData) {
        return performRegistration(sessionData, buildRPData(callerActivity, false, false), null);
    }

    @Override
    public SessionData register(Activity callerActivity, SessionData sessionData, HashMap<String, String> extras ) {
        return performRegistration(sessionData, buildRPData(callerActivity, false, false), extras);
    }

    /**
     * Plain authentication with no transaction id; discovery info is always false here, unlike
     * transact.
     */
    @Override
    public AuthenticationData authenticate(Activity callerActivity, SessionData sessionData, HashMap<String, String> extras)
    {
        return performAuthentication(sessionData, null, buildRPData(callerActivity, false, false), extras);
    }

    @Override
    public AuthenticationData transact(Activity callerActivity, SessionData sessionData, String transactionID, HashMap<String, String> extras) {
        // A transaction needs a non-empty id; null or "" fails before any request is made.
        if (transactionID == null || transactionID.isEmpty()) {
            throw new AppSDKException(ResultType.FAILURE);
        }
        // Only the transaction paths pass config.sendDiscoveryInfo into the RP data; every other
        // path passes false.
        return performAuthentication(sessionData, transactionID, buildRPData(callerActivity, false, config.sendDiscoveryInfo), extras);
    }

    /**
     * Runs only the INIT_REG round and local processing, because checkPolicy is true; the null
     * return is discarded, and a failure surfaces as AppSDKException.
     */
    @Override
    public void checkRegPossible(Activity callerActivity, SessionData sessionData, HashMap<String, String> extras) {
        performRegistration(sessionData, buildRPData(callerActivity, true, false), extras);
    }

    /**
     * Asks the local client directly with a null policy, with no server round trip.
     */
    @Override
    public void checkAuthPossible(Activity activity, String appIDURL) {
        checkAuthPossible(activity, appIDURL, null);
    }

    @Override
    public void checkAuthPossible(Activity callerActivity, String appIDURL, String policy) {
        clientAPI.checkAuthPossible(callerActivity, appIDURL, policy);
    }

    /**
     * Server-driven check: INIT_AUTH plus local processing, but no FINISH_AUTH, because
     * checkPolicy is true.
     */
    @Override
    public void checkAuthPossible(Activity callerActivity, SessionData sessionData, HashMap<String, String> extras) {
        performAuthentication(sessionData,null, buildRPData(callerActivity, true, false), extras);
    }

    @Override
    public void checkTransPossible(Activity callerActivity, SessionData sessionData, String transactionID, HashMap<String, String> extras) {
        if (transactionID == null || transactionID.isEmpty()) {
            throw new AppSDKException(ResultType.FAILURE);
        }
        performAuthentication(sessionData, transactionID, buildRPData(callerActivity, true, config.sendDiscoveryInfo), extras);
    }

    /**
     * Returns a fragment wired to this instance and session. extraOptions is assigned on the
     * fragment class itself, so a later call replaces it for every such fragment.
     */
    @Override
    public Fragment manageRegistrations(Activity callerActivity, SessionData sessionData, HashMap<String, String> extraOptions) {
        TokenDeregistrationFragment fragment = new TokenDeregistrationFragment();
        fragment.appSDK = this;
        fragment.sessionData = sessionData;
        TokenDeregistrationFragment.extraOptions = extraOptions;
        return fragment;
    }

    /**
     * Requests an out-of-band registration session in raw-data mode (qr false, rawData true). It
     * then renders the returned raw data into a bitmap and wraps it, with the status handle, in a
     * QRCodeSession. An IllegalArgumentException anywhere in the try, including from bitmap
     * encoding, is reported as INVALID_QR.
     */
    private QRCodeSession createQRCodeSession(SessionData sessionData) {
        String sessionKey;
        Bitmap bmp;
        try {
            ServerProxy proxy = new ServerProxy(config.regServerURL, this).withOperation("START_OOB_REG");
            proxy.serverAdapter = serverAdapter;
            proxy = proxy.withSessionData(sessionData)
                    .withCorrelationId(UUID.randomUUID().toString());
            proxy.gatewayJson.oobMode = new GatewayJSON.OobMode();
            proxy.gatewayJson.oobMode.qr = false;
            proxy.gatewayJson.oobMode.rawData = true;
            // No extra options are sent for this request.
            proxy = proxy.withExtraOptions(null)
            .execute();
            // Any status other than "4000", including a null one, becomes SERVER_ERROR.
            if (!"4000".equals(proxy.getStatusCode())) {
                throw new AppSDKException(ResultType.SERVER_ERROR);
            }
            ProxyResponse response = proxy.response;
            // This fails when either field is null. rawData feeds the bitmap and
            // oobStatusHandle becomes the session key.
            if (response.rawData == null || response.oobStatusHandle == null) {
                Logger.e(logTag, "Server Error");
                throw new AppSDKException(ResultType.SERVER_ERROR);
            }
            String sessionKey1 = response.rawData;
            sessionKey = response.oobStatusHandle;
            bmp = OobBitmap.encodeAsBitmap(sessionKey1);
        } catch (IllegalArgumentException e) {
            throw new AppSDKException(ResultType.INVALID_QR);
        }
        return new QRCodeSession(this, sessionData, bmp, sessionKey, config.regServerURL, serverAdapter);
    }

    /**
     * Public entry to the QR registration flow; it fails the same way createQRCodeSession does.
     */
    public QRCodeSession getQRCodeForReg(SessionData sessionData) {
        return createQRCodeSession(sessionData);
    }

    /**
     * Registration in up to two rounds against regServerURL. The client builds the REG message,
     * INIT_REG sends it with a fresh correlation id, and the reply is processed with the INIT
     * connection's channel bindings. With checkPolicy set, it stops there and returns null.
     * Otherwise FINISH_REG sends the processed result, and the session data from that reply is
     * returned.
     */
    private SessionData performRegistration(SessionData sessionData, AppSDK2.RPData rpData, HashMap<String, String> extras) {
        SessionData sd = null;
        String json = ClientAPI.createOperationMessage(AppSDK2.Operation.REG, rpData);
        String requestId = UUID.randomUUID().toString();

        ServerProxy proxy = new ServerProxy(config.regServerURL, this).withOperation("INIT_REG");
        proxy.serverAdapter = serverAdapter;

        proxy = proxy.withSessionData(sessionData)
                .withMessage(json)
                .withCorrelationId(requestId)
                .withExtraOptions(extras)
                .execute();

        if (!"4000".equals(proxy.getStatusCode())) {
            throw new AppSDKException(ResultType.SERVER_ERROR);
        }

        String message = proxy.response.message;
        if (message == null) {
            throw new AppSDKException(ResultType.SERVER_ERROR);
        }

        // Unconditionally replaces the null placeholder bindings from buildRPData with those
        // reported by the INIT connection.
        rpData.channelBindings = proxy.httpClient.getChannelBindings();
        String result = ClientAPI.processMessage(message, rpData);

        if (!rpData.checkPolicy) {
            // The certificate seen on the INIT connection is handed to setTlsCert on the FINISH
            // connection below.
            String cert = proxy.httpClient.getTlsCert();
            Logger.i(logTag, String.format("Cert: %s", cert));

            // The FINISH_REG request carries no correlation id, unlike INIT_REG.
            proxy = new ServerProxy(config.regServerURL, this).withOperation("FINISH_REG");
            proxy.serverAdapter = serverAdapter;

            proxy = proxy.withSessionData(sessionData)
                    .withMessage(result)
                    .withExtraOptions(extras)
                    .execute();

            proxy.setTlsCert(cert);

            message = proxy.response.message;
            // A FINISH reply message, when present, is processed before the status check, so the
            // client sees it even if the status then fails. New bindings are taken only when the
            // connection reports them.
            if (message != null) {
                if ( proxy.httpClient.getChannelBindings() != null ) {
                    rpData.channelBindings = proxy.httpClient.getChannelBindings();
                }
                ClientAPI.processMessage(message, rpData);
            }

            if (!"4000".equals(proxy.getStatusCode())) {
                throw new AppSDKException(ResultType.SERVER_ERROR);
            }

            sd = proxy.getSessionData();
        }
        return sd;
    }

    /**
     * Starts the channel bindings with the four expected keys mapped to null, to be replaced after
     * a server round. The inherited mExtensions are attached only for real operations; for
     * example, checkPolicy true leaves result.extensions unset.
     */
    private AppSDK2.RPData buildRPData(Activity callerActivity, boolean checkPolicy, boolean sendDiscoveryInfo) {
        Map<String, String> channelBindings = new HashMap();
        channelBindings.put("serverEndPoint", null);
        channelBindings.put("tlsServerCertificate", null);
        channelBindings.put("cid_pubkey", null);
        channelBindings.put("tlsUnique", null);
        AppSDK2.RPData result = new AppSDK2.RPData();
        result.channelBindings = channelBindings;
        result.callerActivity = callerActivity;
        result.checkPolicy = checkPolicy;
        result.sendDiscoveryInfo = sendDiscoveryInfo;
        result.remote = config.remote;
        if (mExtensions != null && !checkPolicy) {
            result.extensions = mExtensions;
        }
        return result;
    }

    /**
     * Authentication or transaction in up to two rounds. INIT_AUTH goes to authServerURL with the
     * transaction id, which is null for plain authentication. Without checkPolicy, FINISH_AUTH
     * follows and its reply builds the returned AuthenticationData; with checkPolicy, the method
     * returns null.
     */
    private AuthenticationData performAuthentication(SessionData sessionData, String transactionID, AppSDK2.RPData rpData, HashMap<String, String> extras) {
        AuthenticationData authenticationData = null;

        String json = ClientAPI.createOperationMessage(AppSDK2.Operation.AUTH, rpData);
        String requestId = UUID.randomUUID().toString();

        ServerProxy proxy = new ServerProxy(config.authServerURL, this).withOperation("INIT_AUTH");
        proxy.serverAdapter = serverAdapter;

        proxy = proxy.withSessionData(sessionData)
                .withTransactionId(transactionID)
                .withMessage(json)
                .withCorrelationId(requestId)
                .withExtraOptions(extras)
                .execute();

        String code = proxy.getStatusCode();
        if (!"4000".equals(code)) {
            // On the INIT round only, "4430" maps to SERVER_USER_NOT_FOUND; any other non-"4000"
            // code, including null, maps to SERVER_ERROR.
            if ("4430".equals(code)) {
                throw new AppSDKException(ResultType.SERVER_USER_NOT_FOUND);
            }
            throw new AppSDKException(ResultType.SERVER_ERROR);
        }

        String message = proxy.response.message;
        if (message == null) {
            throw new AppSDKException(ResultType.SERVER_ERROR);
        }

        // Bindings from the INIT connection replace the placeholders only when the connection
        // reports them.
        if ( proxy.httpClient.getChannelBindings() != null ) {
            rpData.channelBindings = proxy.httpClient.getChannelBindings();
        }
        String result = ClientAPI.processMessage(message, rpData);

        if (!rpData.checkPolicy) {
            String cert = proxy.httpClient.getTlsCert();
            Logger.i(logTag, String.format("Cert: %s", cert));

            // State from the INIT round that FINISH_AUTH echoes: the additional data and the
            // Set-Cookie headers are sent, and the certificate is set on the new proxy.
            String additionalData = proxy.response.additionalData;
            List<String> cookies = proxy.httpClient.getHeader("Set-Cookie");
            String nextServer = proxy.getReturnUrl();
            // The INIT reply may name the server for the FINISH round; a null or empty return URL
            // falls back to authServerURL.
            if ( nextServer != null && !nextServer.isEmpty() ) {
                proxy = new ServerProxy(nextServer, this).withOperation("FINISH_AUTH");
            } else {
                proxy = new ServerProxy(config.authServerURL, this).withOperation("FINISH_AUTH");
            }
            proxy.serverAdapter = serverAdapter;

            proxy = proxy.withSessionData(sessionData)
                    .withTransactionId(transactionID)
                    .withMessage(result);
            proxy.gatewayJson.additionalData = additionalData;
            proxy = proxy .addCookies(cookies);
            proxy = proxy.withExtraOptions(extras)
                    .execute();

            proxy.setTlsCert(cert);

            message = proxy.response.message;
            if (message != null) {
                rpData.channelBindings = proxy.httpClient.getChannelBindings();
                ClientAPI.processMessage(message, rpData);
            }

            code = proxy.getStatusCode();
            // Both "4000" and a missing status code count as success. profileData is created only
            // when the reply carries a user name, so it can stay null.
            if (code == null || "4000".equals(code)) {
                authenticationData = new AuthenticationData();
                authenticationData.sessionData = proxy.getSessionData();
                if ( proxy.response.userName != null ) {
                    authenticationData.profileData = new HashMap<String, String>();
                    authenticationData.profileData.put(AuthenticationData.USER_NAME, proxy.response.userName);
                }
            } else {
                // Example: a FINISH status of "4400" gives SERVER_REG_NOT_FOUND and "4001" gives
                // SERVER_UVI_NOT_MATCH; anything else, such as "5000", gives SERVER_ERROR.
                if ("4400".equals(code)) {
                    throw new AppSDKException(ResultType.SERVER_REG_NOT_FOUND);
                } else if ("4001".equals(code)) {
                    throw new AppSDKException(ResultType.SERVER_UVI_NOT_MATCH);
                }
                throw new AppSDKException(ResultType.SERVER_ERROR);
            }
        }
        return authenticationData;
    }

    /**
     * Lists registrations from the server and flattens them into one JSON object per
     * authenticator. Each object holds the handle, the description and the owning device's info
     * and id. A null registrations array yields an empty array.
     */
    @Override
    public JSONArray getRegistrations(Activity callerActivity, SessionData sessionData, HashMap<String, String> extras) {
        JSONArray result = new JSONArray();

        ServerProxy proxy = new ServerProxy(config.regServerURL, this).withOperation("LIST_REG");
        proxy.serverAdapter = serverAdapter;

        proxy = proxy.withCorrelationId(UUID.randomUUID().toString()).withSessionData(sessionData).withExtraOptions(extras).execute();

        JSONArray array = proxy.response.registrations;

        if (array != null) {
            try {
                for (int i=0 ; i< array.length() ; i++) {
                    JSONObject device = array.getJSONObject(i).getJSONObject("device");
                    String deviceInfo = "UNKNOWN";
                    String deviceId = "UNKNOWN";
                    // Device info and id are taken only when both are present and the id is not
                    // "UNKNOWN" in any letter case; otherwise both stay "UNKNOWN". Example: id
                    // "unknown" with info "X" yields info "UNKNOWN".
                    if (device.has("info") && device.has("id")
                            && !device.getString("id").equalsIgnoreCase("UNKNOWN")) {
                        deviceInfo = device.getString("info");
                        deviceId = device.getString("id");
                    }

                    // Example: two registrations holding one and two authenticators give three
                    // entries, and the last two share their device's info and id.
                    JSONArray authenticators = array.getJSONObject(i).getJSONArray("authenticators");
                    for (int j=0 ; j<authenticators.length() ; j++) {
                        JSONObject authenticator = authenticators.getJSONObject(j);
                        JSONObject newAuth = new JSONObject();
                        newAuth.put("handle", authenticator.getString("handle"));
                        newAuth.put("description", authenticator.getString("description"));
                        newAuth.put("info", deviceInfo);
                        newAuth.put("id", deviceId);
                        result.put(newAuth);
                    }
                }
            } catch (JSONException e) {
                // A missing key or wrong type in any entry discards the whole list and becomes
                // SERVER_ERROR.
                throw new AppSDKException(ResultType.SERVER_ERROR);
            }
        }
        return result;
    }

    /**
     * Deletes one registration by handle in a single round. The client builds a DELETE_REG
     * message, the handle goes on the gateway JSON, and the server's reply message is passed back
     * to the client. A missing reply message is SERVER_ERROR.
     */
    @Override
    public void deleteRegistration(Activity callerActivity, SessionData sessionData, String handle, HashMap<String, String> extras) {
        AppSDK2.RPData rpData = buildRPData(callerActivity, false, false);
        String data = ClientAPI.createOperationMessage(AppSDK2.Operation.DELETE_REG, rpData);

        ServerProxy proxy = new ServerProxy(config.regServerURL, this).withOperation("DELETE_REG");
        proxy.serverAdapter = serverAdapter;

        proxy = proxy.withSessionData(sessionData).withCorrelationId(UUID.randomUUID().toString());
        proxy.gatewayJson.handle = handle;
        proxy = proxy.withMessage(data).withExtraOptions(extras).execute();

        String message = proxy.response.message;
        if (message == null) {
            throw new AppSDKException(ResultType.SERVER_ERROR);
        }
        ClientAPI.processMessage(message, rpData);
    }

    @Override
    public void clearLocalRegistrations(Activity callerActivity, String appIDURL, String aaid) {
        clientAPI.clearLocalRegistrations(callerActivity, appIDURL, aaid);
    }

    /**
     * Fails with FAILURE unless an earlier call has already created the shared client SDK.
     */
    public String getDeviceId() {
        return ClientAPI.fetchDeviceId();
    }

    /**
     * Returns the client's discovery data after logging it; a null result becomes FAILURE in
     * ClientAPI.
     */
    public JSONObject discover(Activity callerActivity) {
        JSONObject result = ClientAPI.discover(callerActivity);
        Logger.i(logTag, "Discovery Data: " + result);
        return result;
    }
}
