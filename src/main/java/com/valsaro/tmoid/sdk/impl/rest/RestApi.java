/*
 * Collects the SDK's REST endpoint strings as interface constants, which Java makes implicitly
 * public, static and final. Three are complete integrity-check initialize URLs, one for each
 * environment suffix PRD, PPD and TEST. The rest are relative paths that begin with a slash,
 * grouped by a leading service segment such as ras, oauth2, bas, push, nse, dat and rem.
 */
package com.valsaro.tmoid.sdk.impl.rest;

public interface RestApi {

    String INTEGRITY_CHECK_PRD_URL = "https://integrity.example/v1/native-app/initialize";

    String INTEGRITY_CHECK_PPD_URL = "https://ppd.integrity.example/v1/native-app/initialize";

    String INTEGRITY_CHECK_TEST_URL = "https://test.com/v1/native-app/initialize";

    /**
     * These are compile-time constants, so their values are copied into calling classes when those
     * classes compile. A changed path takes effect only after the callers are rebuilt.
     */
    String API_TOKEN= "/ras/v3/token";

    String API_WEBVIEW_TOKEN = "/oauth2/v1/token";

    String API_WEBVIEW_CODE = "/oauth2/v1/code";

    String API_AUTH_CODE = "/ras/v3/code";

    String API_REG_INIT = "/bas/v3/reg/init";

    String API_REG_FINISH = "/bas/v3/reg/finish";

    String API_REG_LIST = "/bas/v3/reg/list";

    String API_REG_CODE_FINISH = "/bas/v3/reg/finish/code";

    String API_AUTH_INIT = "/bas/v3/auth/init";

    String API_AUTH_FINISH = "/bas/v3/auth/finish";

    String API_AUTH_CODE_FINISH = "/bas/v3/auth/finish/code";

    String API_REG_DELETE = "/bas/v3/reg/delete";

    String API_PUSH_MESSAGE_ACTION_UPDATE = "/push/v1/update";

    String API_PUSH_MESSAGE_ACCEPT = "/push/v1/update";

    String API_REQUESTID_VALID = "/push/v1/";

    String API_SEND_EMAIL = "/nse/v1/sendEmail";

    String API_LOGOUT = "/ras/v3/logout";

    String API_DAT_TOKEN = "/dat/v2/token";

    String API_DAT_INIT_REG = "/dat/v2/initRegistration";

    String API_DAT_ENRICHMENT = "/dat/v2/saveNetworkDetails";

    String API_DAT_AKA_TOKEN = "/dat/v3/carrier/token";

    String API_REM_PAYLOAD = "/rem/v1/payloadIntake";

    String API_GET_PROFILE = "/ras/v3/getProfile";

}
