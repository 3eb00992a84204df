package com.valsaro.pr.connectionsdk.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.valsaro.popsigning.PopImpl;
import com.valsaro.pr.androidcommon.jwt.decoder.JWT;
import com.valsaro.pr.androidcommon.object.TmoObject;
import com.valsaro.pr.connectionsdk.debug.model.TransactionRepository;
import com.valsaro.pr.connectionsdk.sdk.util.OnewayBus;
import com.valsaro.pr.eventcollector.EventCollector;

import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.UUID;

/**
 * The main CSDK class.  Must be initialized before use.
 */
public class ConnectionSdk {
    private static OnewayBus debugBus = null;
    /**
     * volatile so the double-checked creation in initializeSdk publishes a fully built instance.
     */
    private static volatile ConnectionSdk instance;
    private static Context context;

    private static String datToken;
    private static String accessToken;

    private static String appVersion = "Set to app version";
    private static String appName = "Set this to app name.";
    private static String appLanguage = Locale.getDefault().toString();

    private static String launchId;
    private static PopImpl popImpl = null;

    public static long postCounter = 0;

    /**
     * Throws if an instance already exists, so only initializeSdk ever creates one.
     */
    private ConnectionSdk() {
        if (null != instance) {
            throw new RuntimeException(
                    "Use getInstance() only to create instance of ConnectionSdk.");
        }
    }

    /**
     * Wipe out all the tokens (access token, dat token, launch id).
     */
    public static void clearTokens() {
        accessToken = null;
        launchId = null;
        datToken = null;
    }

    /**
     * Returns a Zipkin 16 char hex traceId or spanId clipped from a version 4 UUID.
     *
     * @return a zipkin compatible 16 char hex Id.
     */
    public static String createAZipkin16CharID() {
        // The 36-char UUID loses its 4 dashes to give 32 hex chars, and the first 16 are kept. The
        // version digit is the 13th char, so every ID has a '4' there.
        return UUID.randomUUID().toString().toLowerCase().replace("-", "").substring(0, 16);
    }

    /**
     * A null launch id gives null. Otherwise dashes are dropped as in getZipkinLaunchId, but
     * without the not-set check.
     */
    public static String createAZipkinFromLaunchID(String launchId) {
        String returnZipkin = null;
        if (launchId != null) {
            returnZipkin = launchId.toLowerCase().replace("-", "");
        }
        return returnZipkin;
    }

    /**
     * Returns a Zipkin 32 hex traceId or spanId converted from a version 4 UUID
     * that can be tagged for service calls.
     * @return a zipkin compatible 32 char hex Id
     */
    public static String createAZipkinID() {
        // 32 lowercase hex chars; the 13th is always the version digit '4'.
        return UUID.randomUUID().toString().toLowerCase().replace("-", "");
    }

    protected static String getAccessTokenString() {
        synchronized (ConnectionSdk.class) {
            return accessToken;
        }
    }

    public static String getAppName() {
        return appName;
    }

    public static String getAppVersionCode() {
        return appVersion;
    }

    public static String getApplicationLanguage() {
        return appLanguage;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDatString() {
        synchronized (ConnectionSdk.class) {
            return datToken;
        }
    }

    public static boolean getDebug() {
        return TransactionRepository.isDebugEnabled();
    }

    public static OnewayBus getDebugBus() {
        if (debugBus == null) {
            debugBus = new OnewayBus();
        }
        return debugBus;
    }

    public static String getLaunchId() {
        return launchId;
    }

    /**
     * Convert UUID to 32 character zipkin tag to pass in telemetry call...
     *
     * @return the launch id as a zipkin tag.
     * @throws IllegalStateException is thrown if launchId is not yet set...
     */
    public static String getZipkinLaunchId() throws IllegalStateException {
        if (launchId == null) {
            throw new IllegalStateException("Ensure setLaunchId is called before ConnectionSDK usage.");
        }
        return launchId.toLowerCase().replace("-", "");
    }

    public static boolean hasValidDat() {
        synchronized (ConnectionSdk.class) {
            // A missing DAT counts as invalid.
            return !(datToken == null || new JWT(datToken).isExpired(0));
        }
    }

    /**
     * Initialize the CSDK Interface using {@link #initializeSdk(Context, String, String)
     * }.   Caching context for CSDK.
     *
     * @param context originating context
     * @return the ConnectionSDK instance.
     * @throws IllegalStateException -- if null context passed.
     */
    public static ConnectionSdk initializeSdk(Context context) throws IllegalStateException {
        // Null is rejected here before the three-argument overload checks it again.
        if (context == null) {
            throw new IllegalStateException(
                    "A valid context must be provided for CSDK to operate properly.");
        }
        return initializeSdk(context, null, null);
    }

    /**
     * Initialize the SDK Interface specifying the authorization string for the
     * request, the accessToken, and the dat.
     *
     * @param accessToken Authorization Token header for request
     * @param dat         X-Dat header from SDK.
     * @return ConnectionSdk
     */
    public static ConnectionSdk initializeSdk(Context ctx, String accessToken, String dat) {
        if (!TmoObject.notNull(ctx)) {
            throw new IllegalStateException(
                    "A valid context must be provided for CSDK to operate properly.");
        }
        // Double-checked creation. The first call stores the context and copies any non-null
        // tokens, even empty ones. Later calls replace the context but change a token only when
        // the new one is non-empty, so passing null or "" keeps the current token.
        if (instance == null) {
            synchronized (ConnectionSdk.class) {
                if (instance == null) {
                    instance = new ConnectionSdk();
                    context = ctx;
                    if (accessToken != null) {
                        ConnectionSdk.accessToken = new String(accessToken);
                    }
                    if (dat != null) {
                        datToken = new String(dat);
                    }
                    popImpl = new PopImpl();
                }
            }
        } else {
            synchronized (ConnectionSdk.class) {
                context = ctx;
                if ((accessToken != null) && (!accessToken.isEmpty())) {
                    ConnectionSdk.accessToken = new String(accessToken);
                }
                if ((dat != null) && (!dat.isEmpty())) {
                    datToken = new String(dat);
                }
            }
        }
        // Runs on every call, not just the first.
        EventCollector.getEventCollector(ctx);
        return instance;
    }

    public static boolean isMainThread() {
        // Looper.isCurrentThread exists from API 23; older versions compare the threads directly.
        return (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.M) ? Looper.getMainLooper().isCurrentThread()
                : Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void setAppName(String appName) {
        ConnectionSdk.appName = appName;
    }

    public static void setAppVersionCode(String versionCode) {
        ConnectionSdk.appVersion = versionCode;
    }

    public static void setApplicationLanguage(String lang) {
        ConnectionSdk.appLanguage = lang;
    }

    /**
     * Function to set PDP CSDK debugging.
     *
     * @param debug flag whether to do debugging info.
     */
    public static void setDebug(boolean debug) {
        TransactionRepository.setIsDebugEnabled(debug);
    }

    /**
     * Sets the launch id if none is set yet and resets the post counter.
     *
     * @param launchId the launch id
     */
    public static void setLaunchId(String launchId) {
        // The first launch id wins until clearTokens resets it. Every call still resets
        // postCounter to 0.
        if (ConnectionSdk.launchId == null) {
            ConnectionSdk.launchId = launchId;
        }
        postCounter = 0;
    }

    // Proof of Possession

    public static String signGetWithPop(HttpURLConnection connection) throws Exception {
        PopImpl pop = new PopImpl();
        return pop.signGetWithPop(connection, context);
    }

    public static String signPostWithPop(HttpURLConnection connection, String body)
            throws Exception {
        PopImpl pop = new PopImpl();
        return pop.signPostWithPop(connection, body, context);
    }

    public static boolean validAccessToken() {
        synchronized (ConnectionSdk.class) {
            // A missing or expired token is cleared, so getAccessTokenString returns null until a
            // new one is supplied.
            if (accessToken != null && !new JWT(accessToken).isExpired(0)) {
                return true;
            }
        }
        accessToken = null;
        return false;
    }
}
