package com.valsaro.tmoid.sdk.impl.outbound.rem;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/** An action on a given transaction. */
public abstract class RemAction {

    /**
     * Values for ACTION_NAME. Only RAT_RAS_SEND changes serialization: it is one of the two
     * conditions for writing ACTION_KEEP_LOGIN.
     */
    public static final String FCM_GET_TOKEN = "FCM_Get_Token";
    public static final String FCM_DAT_PUSH = "FCM_DAT_Push";

    public static final String RAT_WV_LAUNCH = "WV_Launch";
    public static final String RAT_WV_CLOSE = "WV_Close";
    public static final String RAT_BIO_REG_RENDER = "BIO_REG_Render";
    public static final String RAT_NAL_LAUNCH = "NAL_Render";
    public static final String RAT_RAS_SEND = "RAS_Send";
    public static final String RAT_RAS_RESPONSE = "RAS_Response";

    public static final String MANAGE_CONNECTIVITY_SEND = "Manage_connectivity_send";
    public static final String MANAGE_CONNECTIVITY_RESPONSE = "Manage_connectivity_Response";

    public static final String DORROTRO = "Nok_Nok";
    public static final String LOGOUT = "Logout";
    public static final String FCM_TIMEOUT = "FcmTimeout";

    public static final String AKA_TOKEN_SEND = "Aka_Token_Send";
    public static final String AKA_TOKEN_RESPONSE = "Aka_Token_Response";

    public static final String MSISDN_SEND = "Msisdn_send";
    public static final String MSISDN_RESPONSE = "Msisdn_Response";

    public static final String SIT_SEND = "SIT_Send";
    public static final String SIT_RESPONSE = "SIT_Response";

    public static final String GET_DAT = "GetDat";

    public static final String DAT_SEND = "DAT_Send";
    public static final String DAT_RESPONSE = "DAT_Response";

    public static final String BAS_SEND = "BAS_Send";
    public static final String BAS_RESPONSE = "BAS_Response";

    public static final String DAT_ENRICH = "DAT_Enrichment";
    public static final String DAT_ENRICH_RESPONSE = "DAT_Enrichment_Response";

    public static final String EUI_SEND = "EUI_Send";
    public static final String EUI_RESPONSE = "EUI_Response";

    public static final String SET_BIO_ENABLED = "SetBioEnabled";
    public static final String MANAGE_PUSH_TOKEN_SEND = "Manage_Push_Token_Send";
    public static final String MANAGE_PUSH_RESPONSE = "Manage_Push_Token_Response";

    /** REM param for action name - "ACTION_NAME". */
    public static final String ACTION_NAME = "ACTION_NAME";

    /** REM param for action value - "ACTION_VALUE". */
    public static final String ACTION_VALUE = "ACTION_VALUE";

    /** REM param for action api name - "ACTION_API_NAME". */
    public static final String ACTION_API_NAME = "ACTION_API_NAME";

    /** REM param for action keep login - "ACTION_KEEP_LOGIN". */
    public static final String ACTION_KEEP_LOGIN = "ACTION_KEEP_LOGIN";

    /** REM param for action event time - "ACTION_EVENT_TIME". */
    public static final String ACTION_EVENT_TIME = "ACTION_EVENT_TIME";

    /** REM param for action error code - "ACTION_ERROR_CODE". */
    public static final String ACTION_ERROR_CODE = "ACTION_ERROR_CODE";

    /** REM param for action error description - "ACTION_ERROR_DESCRIPTION". */
    public static final String ACTION_ERROR_DESCRIPTION = "ACTION_ERROR_DESCRIPTION";

    /** REM param for action response - "ACTION_RESPONSE_BODY". */
    public static final String ACTION_RESPONSE_BODY = "ACTION_RESPONSE_BODY";

    /** Date format for REM. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /** The Rem name value. */
    public abstract String name();

    /** The Rem value value. */
    public abstract String value();

    /** The Rem api name value. */
    public abstract String apiName();

    /** The Rem ras KeepLogIn value. */
    public abstract boolean keepLogIn();

    /** The Rem time stamp value. */
    public abstract long eventTime();

    /** The Rem value errorCode. */
    public abstract String errorCode();

    /** The Rem value errorDescription. */
    public abstract String errorDescription();

    /** The Rem value responseBody. */
    public abstract org.json.JSONObject responseBody();


    /**
     * Create a JSON object representing this user action.
     *
     * @return a JSON object representing this user action
     * @throws org.json.JSONException if there's any errors. The caller is expected to handle this.
     */
    org.json.JSONObject toRemJson() throws org.json.JSONException {
        // ACTION_NAME and ACTION_EVENT_TIME are always written. Every other key is left out when
        // its source is empty, so an empty string or an empty JSONObject means "absent".
        org.json.JSONObject remJson = new org.json.JSONObject();
        remJson.put(ACTION_NAME, name());

        if (!value().isEmpty()) {
            remJson.put(ACTION_VALUE, value());
        }

        if (!apiName().isEmpty()) {
            remJson.put(ACTION_API_NAME, apiName());
        }

        // keepLogIn is sent only for a RAS_Send action whose apiName contains "/ras/v3/token". Any
        // other action or api path drops it, even when it is true.
        if ( name().equals(RAT_RAS_SEND) && apiName().contains("/ras/v3/token")) {
            remJson.put(ACTION_KEEP_LOGIN, keepLogIn());
        }

        remJson.put(ACTION_EVENT_TIME, getTimeStamp(eventTime()));

        // The description follows the code. With an empty error code neither key is written, even
        // if a description such as "no message" is set.
        if (!errorCode().isEmpty()) {
            remJson.put(ACTION_ERROR_CODE, errorCode());
            remJson.put(ACTION_ERROR_DESCRIPTION, errorDescription());
        }

        // length() counts keys, so only an object with at least one key is attached.
        if (!(responseBody().length() == 0)) {
            remJson.put(ACTION_RESPONSE_BODY, responseBody());
        }

        return remJson;
    }

    /**
     * Return the time-stamp formatted as REM wants
     *
     * @param time timestamp
     * @return a formatted string
     */
    private String getTimeStamp(long time) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The long is boxed and read as epoch milliseconds in UTC, and the trailing Z is a
        // literal. A time of 1234 ms ends in ":01.234Z".
        return dateFormat.format(time);
    }
}
