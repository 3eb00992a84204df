package com.valsaro.tmoid.sdk.impl.outbound.rem;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/** A user transaction from start to end. */
public abstract class RemTransaction {

    /**
     * Read from Build once at class load, so every report from this process carries the same
     * platform and model.
     */
    public static final String REM_PLATFORM_DEFAULT = "android " + Build.VERSION.RELEASE;
    public static final String DEVICE_MODEL_DEFAULT = Build.MODEL;

    public static final String COMPONENT_DEFAULT = "SDK";

    /**
     * Values for INITIATING_ACTION. They are free text sent as-is, separate from the RemAction
     * name constants.
     */
    public static final String RAT_ACTION = "Request access token";
    public static final String RAC_ACTION = "Request Auth Code";
    public static final String LOGOUT_ACTION = "Logout";
    public static final String AUTHENTICATE_BIO_ACTION = "Authenticate bio";
    public static final String AUTHENTICATE_BIO_AUTHCODE = "Authenticate bio AuthCode";
    public static final String MANAGE_CONNECTIVITY_ACTION = "Manage Connectivity";
    public static final String MANAGE_PUSH_TOKEN_ACTION = "Manage Push Token";
    public static final String REGISTER_BIO_ACTION = "Register bio";
    public static final String REGISTER_BIO_AUTHCODE = "Register bio AuthCode";
    public static final String SET_BIO_ENABLED_ACTION = "Set bio enabled";

    public static final String GET_AKA_TOKEN_ACTION = "Get AKA Token";
    public static final String GET_MSISDN_ACTION = "Get Msisdn";

    public static final String GET_SIT_ACTION = "Get SIT";

    public static final String GET_DAT_ACTION = "Get DAT";

    /** REM param name for the session actions ("SESSION_ACTIONS"). */
    public static final String SESSION_ACTIONS = "SESSION_ACTIONS";

    /** REM param name for OS type ("PLATFORM"). */
    public static final String REM_PLATFORM = "PLATFORM";

    /** REM param name for device model ("DEVICE_MODEL"). */
    public static final String DEVICE_MODEL = "DEVICE_MODEL";

    /** REM param name for component ("COMPONENT"). */
    public static final String COMPONENT = "COMPONENT";

    /** REM param name for SDK id ("SDKID"). */
    public static final String SDKID = "SDKID";

    /** REM param name for transaction status ("STATUS"). */
    public static final String TXSTATUS = "STATUS";

    /** REM param name for transaction status success ("SUCCESS"). */
    public static final String STATUS_SUCCESS = "SUCCESS";

    /** REM param name for transaction status failed ("FAILED"). */
    public static final String STATUS_FAILED = "FAILED";

    /** REM param name for user login id ("LOGIN_ID"). */
    public static final String USER_ID = "LOGIN_ID";

    /** REM param name for client id ("CLIENT_ID"). */
    public static final String CLIENT_ID = "CLIENT_ID";

    /** REM param name for user authCode ("AUTH_CODE"). */
    public static final String AUTH_CODE = "AUTH_CODE";

    /** REM param  name for user error code ("ERROR_CODE"). */
    public static final String ERROR_CODE = "ERROR_CODE";

    /** REM param  name for user error description ("ERROR_DESCRIPTION"). */
    public static final String ERROR_DESCRIPTION = "ERROR_DESCRIPTION";

    /** REM param name for transaction id ("TRANS_ID"). */
    public static final String TRANSACTION_ID = "TRANS_ID";

    /** REM param name for action init ("INITIATING_ACTION"). */
    public static final String INITIATING_ACTION = "INITIATING_ACTION";

    /** REM param name for transaction start timestamp ("TRANS_START"). */
    public static final String TRANS_START = "TRANS_START";

    /** REM param name for transaction end timestamp ("TRANS_END"). */
    public static final String TRANS_END = "TRANS_END";

    /** REM param name for description of ssoTtlRemaining ("SSO_TTL_REMAINING"). */
    public static final String SSO_TTL_REMAINING = "SSO_TTL_REMAINING";

    /** REM param name for description of sdkVersion. */
    public static final String SDK_VERSION = "SDK_VERSION";

    /** REM param name for network type ("NETWORK_TYPE"). */
    public static final String NETWORK_TYPE = "NETWORK_TYPE";

    /** REM param for user small device ("Small"). */
    public static final String USER_SMALL = "Small";

    /** REM param for user large device ("Large"). */
    public static final String USER_LARGE = "Large";

    /** REM param for Mobile network ("Mobile"). */
    public static final String NETWORK_MOBILE = "Mobile";

    /** REM param for Wifi network ("WiFi"). */
    public static final String NETWORK_WIFI = "WiFi";

    /** Date format for REM. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * Additional user ID info.
     *
     * <p>We always want to return it, even if empty.
     */
    public abstract String userId();

    /**
     * Additional client ID info.
     *
     * <p>We always want to return it, even if empty.
     */
    public abstract String clientId();

    /** The user JWT. */
    public abstract String userJwt();

    /** The user entitlement. */
    public abstract String userEntitlement();

    /** The user scope. */
    public abstract String userScope();

    /** A getter for TXstatus. */
    public abstract String status();

    /** A getter for error code. */
    public abstract String errorCode();

    /** A getter for error description. */
    public abstract String errorDescription();

    /** Unique transaction ID for this session. */
    public abstract String transactionId();

    /** Activity for which we need a access token. */
    public abstract String initiatingAction();

    /** The list of user actions in this transaction that we will encode as JSON. */
    public abstract ArrayList<RemAction> actions();

    /** The time the transaction began. */
    public abstract long startTime();

    /** The time the transaction ended. */
    public abstract long endTime();

    /** The SSO grace period. */
    public abstract String ssoTtlRemaining();

    /** The network state. */
    public abstract String networkType();

    /** The SdkId. */
    public abstract String sdkId();

    /**
     * Returns this transaction; the OAuth values are not applied.
     *
     * @param actions OAuth values.
     * @return This instance of {@link RemTransaction}.
     */
    public RemTransaction updateOauth(Map<String, String> actions) {
        return this;
    }

    /**
     * Serialize as JSON.
     *
     * @return transaction as a fully encoded JSON object
     */
    JSONObject toRemJson() {
        JSONObject remJson = null;
        try {
            remJson = new JSONObject();
            // These keys are always written; userId and clientId go in even when empty.
            remJson.put(REM_PLATFORM, REM_PLATFORM_DEFAULT);
            remJson.put(DEVICE_MODEL, DEVICE_MODEL_DEFAULT);
            remJson.put(COMPONENT, COMPONENT_DEFAULT);
            remJson.put(SDKID, sdkId());
            remJson.put(USER_ID, userId());
            remJson.put(CLIENT_ID, clientId());
            remJson.put(TRANSACTION_ID, transactionId());
            remJson.put(INITIATING_ACTION, initiatingAction());
            // Both bounds use the same UTC format as RemAction's ACTION_EVENT_TIME.
            remJson.put(TRANS_START, getTimeStamp(startTime()));
            remJson.put(TRANS_END, getTimeStamp(endTime()));
            remJson.put(SSO_TTL_REMAINING, ssoTtlRemaining());
            // This literal is the only source of SDK_VERSION in the report.
            remJson.put(SDK_VERSION, "8.3.3");
            remJson.put(NETWORK_TYPE, networkType());
            remJson.put(TXSTATUS, status());

            // Error keys appear only for STATUS_FAILED, and the comparison is case-sensitive. A
            // SUCCESS transaction drops them even if errorCode is set.
            if (status().equals(STATUS_FAILED)) {
                remJson.put(ERROR_CODE, errorCode());
                remJson.put(ERROR_DESCRIPTION, errorDescription());
            }

            // Iterate over a copy of the actions to avoid concurrent modification.
            ArrayList<RemAction> copy = null;
            try {
                JSONArray actions = new JSONArray();
                // If a ConcurrentModificationException escapes while copying or iterating,
                // SESSION_ACTIONS is left out and the rest of the report is still returned.
                copy =
                        new ArrayList<>(actions());

                for (RemAction action : copy) {
                    // A JSONException from any action jumps to the outer catch, so SESSION_ACTIONS
                    // is not written for the whole transaction.
                    actions.put(action.toRemJson());
                }

                remJson.put(SESSION_ACTIONS, actions);
            } catch (ConcurrentModificationException e) {
                Timber.d("RemTransaction Runtime Error - ConcurrentModificationException", e.getLocalizedMessage());
            }

        } catch (JSONException jsone) {
            // The exception is only logged. Keys already put stay in place, so callers get a
            // partial object rather than null.
            Timber.e(jsone);
        }

        return remJson;
    }

    /**
     * Serialize as JSON String.
     *
     * @return transaction as a string of the JSON object.
     */
    public String toRemJsonString() {
        JSONObject remJson = toRemJson();
        // Null maps to ""; otherwise the result is the compact JSON text.
        return remJson == null ? "" : remJson.toString();
    }

    /**
     * Return the time-stamp formatted as REM wants.
     *
     * @param time The time.
     * @return a formatted string.
     */
    private String getTimeStamp(long time) {
        // Built per call, like RemAction's, so no formatter instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Epoch milliseconds are rendered in UTC with a literal Z. 59999 ms ends in ":59.999Z".
        return dateFormat.format(time);
    }
}
