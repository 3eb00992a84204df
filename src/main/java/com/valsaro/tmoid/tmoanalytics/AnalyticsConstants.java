/*
 * Holds keys and labels used when reporting analytics: screen names and page ids, attribute keys
 * for action type and page, labels for login, biometric and dialog controls, event names for
 * fingerprint registration and authentication, and success and failure status values. The final
 * class and private constructor prevent subclassing and instantiation, so the values are reached
 * only through static access.
 */
package com.valsaro.tmoid.tmoanalytics;

public final class AnalyticsConstants {
    private AnalyticsConstants() {
    }

    /**
     * These are static final literals, so they are inlined into the code that reads them at
     * compile time; changing a value requires recompiling those callers.
     */
    public static final String NAL_SCREEN_PAGE_NAME = "NAL_Screen";
    /**
     * The page name and the page id for the same screen are different strings and are not
     * interchangeable.
     */
    public static final String NAL_SCREEN_PAGE_ID = "NAL";
    public static final String LOGIN_NAL_SCREEN = "Login";
    public static final String FORGOT_PASSWORD_SCREEN = "ForgotPasswordScreen";
    public static final String SIGN_UP_SCREEN = "SignUpScreen";
    public static final String FALLBACK_LOGIN_SCREEN = "FallBackLoginScreen";
    public static final String NAL_WEB_SCREEN = "NALWebScreen";

    public static final String ACTION_TYPE = "ActionType";
    public static final String ACTION_TYPE_SCREEN = "ActionTypeScreen";
    public static final String PAGE = "page";

    public static final String AUTH_CODE = "Auth Code";
    public static final String ACESS_TOKEN = "Access Token";
    public static final String STAY_LOGGED_IN = "StayLoggedIn";
    public static final String FORGOT_PASSWORD = "ForgotPassword";
    public static final String SIGN_UP = "SignUp";
    public static final String FALLBACK_LOGIN = "FallbackLogin";
    public static final String BIO_AUTHENTICATION = "Bio Auth";
    public static final String BIO_REGISTRATION = "Bio Reg";
    public static final String CREATE_TMOID = "CreateTMOID";

    public static final String BIOMETRIC = "BioMetric";

    public static final String SILENT_LOGIN = "Silent Login";
    public static final String HIDE = "Hide";
    public static final String SHOW = "Show";
    /**
     * The constant is named BACK but its text is Close; callers should refer to the constant, not
     * its text.
     */
    public static final String BACK = "Close";
    public static final String SHOW_PASSWORD = "ShowPassword";
    /**
     * Holds prompt text with spaces and a question mark rather than an identifier-style token.
     */
    public static final String SETUP_TOUCHID = "Set up fingerprint login?";
    public static final String NOTME = "NotMe";
    public static final String ALERT_DIALOG_CONTROL_NAME_OK = "Ok";
    public static final String ALERT_DIALOG_CONTROL_NAME_CANCEL = "Cancel";
    public static final String ICON_ID_BIO = "Bio";
    public static final String BIO_CONTROL_NAME_TOUCH_ID = "Fingerprint Id";
    public static final String BIO_REG_EVENT_TOUCH_ID = "Fingerprint_Registration";
    public static final String BIO_AUTH_EVENT_TOUCH_ID = "Fingerprint_Authentication";
    /**
     * The only int constant here; every other constant is a String.
     */
    public static final int STATUS_CODE_SUCCESS = 200;
    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_FAILURE = "Failure";
    public static final String EMPTY = "";
}
