/*
 * Drives biometric registration, authentication, policy check, registration listing and
 * deregistration between a local DorroTro client and BAS server endpoints under /bas/v3. Most
 * flows follow the same loop: ask DorroTro for an init message, POST it with user and device data
 * to an init endpoint, pull the "message" out of the reply with extractProtocolMessage, hand it
 * back to DorroTro, then POST DorroTro's answer to a finish endpoint and store the returned token
 * or auth code in the Store and SsoManager. Every request subscribes the one shared consumer field
 * and reads its response right after subscribing. REM actions are dispatched around the HTTP calls
 * to record what was sent and received.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.UserInput;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.DorroTroException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.ServerActionException;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.functions.Function;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BasProxyApi {

    /**
     * JSON field names used both in request bodies and when reading server replies; note that
     * requests send the user id under "uuid" while a stored token takes its uuid from the reply's
     * "user_id".
     */
    private static final String KEY_DEVICE = "DEVICE";
    private static final String KEY_TMOBILEID = "tmobileid";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_USERINFO_DETAILS = "userInfo";
    private static final String KEY_USER_INPUT_DETAILS = "user_input";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_AUTH_CODE = "authorization_code_response";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_STATUS_CODE = "statusCode";
    private static final String KEY_SESSION_NUMBER = "session_number";
    private static final String KEY_ACCESS_TOKEN_TYPE = "access_token_type";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_IAM = "iam";
    private static final String KEY_ACCESS_TOKEN_TTL = "access_token_ttl";
    private static final String KEY_TRANS_ID = "trans_id";
    private static final String KEY_SSO_SESSION_TTL = "sso_session_ttl";
    private static final String KEY_SSO_SESSION_ID = "sso_session_id";
    private static final String KEY_LANG = "lang";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_USER_ID = "user_id";

    /**
     * Server status codes compared as strings: 4000 lets a reply's message through, and 4430
     * additionally marks biometrics as not registered in the store.
     */
    private static final String UAF_SUCCESS_STATUS_CODE = "4000";
    private static final String UAF_ACCOUNT_NOT_FOUND = "4430";


    /**
     * Injected fields are null until the constructor calls inject(), so nothing here may be read
     * before that call.
     */
    @Inject
    Context context;
    @Inject
    IAMAgentStateHolder agentStateHolder;
    @Inject
    SsoManager ssoManager;
    @Inject
    RxUtils rxUtils;
    @Inject
    AuthCodeSerializer authCodeSerializer;
    @Inject
    RemActionFactory remActionFactory;
    @Inject
    Store<AppAction, State> store;
    @Inject
    ActionCreator actionCreator;

    /**
     * One consumer is reused for every request: each method subscribes it and then reads
     * getResponse(), so the result read belongs to whichever request subscribed last.
     */
    ConsumerCallback<RunnerResponse<String>> consumer = new ConsumerCallback<>();

    /**
     * Only the DAT auth type has a base URL; for example, a BAS base of "host" and path
     * "/bas/v3/reg/init" gives "host/bas/v3/reg/init", while any other type falls through the
     * switch to a BasException.
     */
    String getUrl(String path) throws AgentException {
        AuthUtil.Type type = authUtil.decideAuthType();
        switch (type) {
            case DAT:
                String url = configuration.getBAS();
                return url + path;
        }
        throw new BasException("No url for type " + type);
    }


    /**
     * Used on failed authentication init, where the error message is treated as a JSON body; a
     * 4430 there clears the bio-registered flag, and parse failures are only logged, never thrown.
     */
    private void checkStatusCode(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            String statusCode = resultObj.optString(KEY_STATUS_CODE, "0");
            Timber.i("UAF statusCode: %s", statusCode);
            switch (statusCode) {
                case UAF_SUCCESS_STATUS_CODE:
                    break;
                case UAF_ACCOUNT_NOT_FOUND:
                    actionCreator.setBioRegistered(false);
                    break;
                default:
                    Timber.e("unhandled statusCode: %s", statusCode);
            }
        } catch (JSONException e) {
            Timber.e(e, "unable to parse response: %s", result);
        }
    }

    /**
     * Returns the reply's "message" when expectMessage is true, or null when false, and turns
     * every other outcome into a BasException.
     */
    private String extractProtocolMessage(String result, boolean expectMessage) throws BasException {
        try {
            JSONObject resultObj = new JSONObject(result);
            String statusCode = resultObj.optString(KEY_STATUS_CODE, "0");
            Timber.d("UAF statusCode: %s", statusCode);
            // A missing statusCode defaults to "0", which maps to mode 2 (unparseable); anything
            // other than 4000 or 4430 maps to -1 (server error). E.g.
            // {"statusCode":"4430","message":"m"} clears bio registration and still returns "m".
            int mode = -1;
            switch (statusCode) {
                case "0":
                    mode = 2;
                    break;
                case UAF_SUCCESS_STATUS_CODE:
                    mode = 0;
                    break;
                case UAF_ACCOUNT_NOT_FOUND:
                    mode = 1;
                    break;
                default:
                    mode = -1;
                    break;
            }
            switch (mode) {
                case 0:
                    // getString throws JSONException if "message" is absent, which the catch below
                    // wraps as BasException carrying the raw result.
                    return expectMessage ? resultObj.getString(KEY_MESSAGE) : null;
                case 1:
                    actionCreator.setBioRegistered(false);
                    return expectMessage ? resultObj.getString(KEY_MESSAGE) : null;
                case 2:
                    throw new BasException("Unable to parse statusCode from response: " + result);
                default:
                    throw new BasException("uaf server error: " + statusCode);
            }
        } catch (JSONException e) {
            throw new BasException(result, e);
        }
    }

    /**
     * Debug-only logging: null or empty messages log "empty" and return before decoding.
     */
    void logDorroTro(String stage, String message) {
        if (message == null || message.length() <= 0) {
            Timber.d("DORROTRO %s : empty", stage);
            return;
        }
        Timber.d("%s : %s", stage, message);
        try {
            // Messages are treated as Base64-encoded JSON and pretty-printed with indent 4; only a
            // JSON parse failure is caught here.
            String json = new String(Base64.decode(message.getBytes(), Base64.DEFAULT));
            JSONObject obj = new JSONObject(json);
            Timber.d("DORROTRO %s : %s", stage, obj.toString(4));

        } catch (JSONException e) {
            Timber.e(e, "%s : unexpected JSON can't be parsed", stage);
        }
    }

    /**
     * Returns null for a successful response, which the REM "BAS_Response" action receives as the
     * no-error case.
     */
    AgentException checkForError(RunnerResponse<String> runnerResponse) {
        AgentException agentException = null;
        if (!runnerResponse.isSuccess()) {
            agentException = runnerResponse.getError();
        }
        return agentException;
    }

    /**
     * Asks DorroTro for the client-side REG init message that performRegistration sends to the
     * server.
     */
    String buildDorroTroInitRegMessage() throws AgentException {
        return dorroTro.initOperation(AppSDK2.Operation.REG);
    }

    /**
     * Posts the registration init request and returns the successful response; a JSON build
     * failure becomes AuthenticationException and a server failure is rethrown as the original
     * AgentException.
     */
    RunnerResponse<String> sendDorroTroInitRegMessage(IAMUser iamUser, String ssoSessionId, String message) throws AgentException {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SSO_SESSION_ID, ssoSessionId);
            json.put(KEY_MESSAGE, message);
            json.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            json.put(KEY_TRANS_ID, iamUser.getTransId());
            JSONObject jsonIAM = new JSONObject();
            jsonIAM.put(KEY_CLIENT_ID, iamUser.getClientId());
            // The iam object carries client_id plus whatever OAuth fields the IAMUser adds.
            iamUser.appendOauthToJson(jsonIAM);
            json.put(KEY_IAM, jsonIAM);
            JSONObject deviceObj = new IAMHttpUtils().buildDeviceJson();
            json.put(KEY_DEVICE, deviceObj);

        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }

        final String url = getUrl("/bas/v3/reg/init");

        // A "BAS_Send" REM action with the target URL is dispatched before each request so the
        // send is recorded even if the request fails.
        actionCreator.remAction(remActionFactory.getRemActionSender("BAS_Send", url, null));

        // onErrorReturn converts any Throwable into an error RunnerResponse wrapping an
        // AgentException, so the consumer receives a response object and failures are seen through
        // isSuccess rather than an error signal.
        new HttpClient(url)
                .setMessage(json.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);
        RunnerResponse<String> initRegFinishResponse = consumer.getResponse();

        // The "BAS_Response" REM action is dispatched before the failure check, so it records both
        // outcomes; a null exception means success.
        AgentException agentException = checkForError(initRegFinishResponse);

        // Bas_Response
        actionCreator.remAction(remActionFactory.getRemAction("BAS_Response", agentException));

        // On failure the bioInitRegistration action below is not fired and the caller receives the
        // wrapped AgentException.
        if (!initRegFinishResponse.isSuccess()) {
            Timber.e("BAS Server Error : %s", initRegFinishResponse.getError().getMessage());
            throw initRegFinishResponse.getError();
        }
        //Fire InitReg Action
        actionCreator.bioInitRegistration();
        return initRegFinishResponse;
    }

    /**
     * Builds an AccessToken from the reply's "token" object, then dispatches it and copies its SSO
     * session id and TTL into SsoManager.
     */
    void storeTokenFromResult(String result) throws AuthenticationException {
        try {
            JSONObject resultObj = new JSONObject(result);
            // access_token, access_token_ttl, access_token_type, sso_session_id, sso_session_ttl,
            // user_id, scope and session_number are read with getString/getInt, so any of them
            // missing throws and becomes AuthenticationException; tmobileid, id_tokens, userInfo,
            // user_input and refresh_token are optional.
            JSONObject tokenObj = resultObj.getJSONObject(KEY_TOKEN);
            AccessToken accessToken = ImmutableAccessToken.builder()
                    .token(tokenObj.getString(KEY_ACCESS_TOKEN))
                    .tokenTtl(tokenObj.getInt(KEY_ACCESS_TOKEN_TTL))
                    .tokenType(tokenObj.getString(KEY_ACCESS_TOKEN_TYPE))
                    .ssoSessionId(tokenObj.getString(KEY_SSO_SESSION_ID))
                    .ssoSessionTtl(tokenObj.getString(KEY_SSO_SESSION_TTL))
                    .tmobileId(tokenObj.optString(KEY_TMOBILEID))
                    .uuid(tokenObj.getString(KEY_USER_ID))
                    .scope(tokenObj.getString(KEY_SCOPE))
                    .idTokens(jsonUtils.convertListOfHashMapJsonStringToHashMap(tokenObj.optString("id_tokens", "")))
                    .session_number(tokenObj.getString(KEY_SESSION_NUMBER))
                    .userInfoDetails(jsonUtils.getUserInfoDetailsObject(tokenObj.optString(KEY_USERINFO_DETAILS)))
                    .userInput(tokenObj.optString(KEY_USER_INPUT_DETAILS).equals("") ? new UserInput() : jsonUtils.getUserInputObject(tokenObj.optString(KEY_USER_INPUT_DETAILS)))
                    .firstName("")
                    .refresh_token(tokenObj.optString(KEY_REFRESH_TOKEN))
                    .build();
            // The store is updated before SsoManager, so a later failure in SsoManager leaves the
            // token already dispatched.
            actionCreator.gotAccessToken(accessToken);
            ssoManager.setSessionId(accessToken.ssoSessionId());
            ssoManager.setSessionTtl(accessToken.ssoSessionTtl());
        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }
    }

    /**
     * Reads the auth-code JSON text from "token" when present (also setting the isAuthCode flag)
     * or else from "authorization_code_response", which must then exist or AuthenticationException
     * is thrown.
     */
    private void storeAuthFromResult(String result) throws AuthenticationException {
        try {
            JSONObject resultObj = new JSONObject(result);
            String AuthCode = "";
            // org.json's getString coerces a nested object to its JSON text, so either key may
            // hold an object that fromAuthJson then parses.
            if (resultObj.has(KEY_TOKEN)) {
                AuthCode = resultObj.getString(KEY_TOKEN);
                actionCreator.setIsAuthCode(true);
            }
            else
                AuthCode = resultObj.getString(KEY_AUTH_CODE);

            // After parsing, the auth code is dispatched and its SSO session id and TTL are copied
            // into SsoManager, mirroring storeTokenFromResult.
            AuthCode authCodeObj = authCodeSerializer.fromAuthJson(AuthCode);
            actionCreator.gotAuthCode(authCodeObj);
            ssoManager.setSessionId(authCodeObj.ssoSessionId());
            ssoManager.setSessionTtl(authCodeObj.ssoSessionTtl());
        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }
    }

    /**
     * Set in the constructor; configuration comes from the injected state holder, so it reflects
     * the configuration at construction time.
     */
    Configuration configuration;
    AuthUtil authUtil;
    DorroTro dorroTro;
    private JsonUtils jsonUtils;

    /**
     * Construction performs injection and initialises the given DorroTro, so each BasProxyApi is
     * ready for requests once built.
     */
    public BasProxyApi(DorroTro dorroTro) {
        // Injection must run first because the next lines read agentStateHolder, which is null
        // until injected.
        Injection.instance().getComponent().inject(this);
        this.dorroTro = dorroTro;
        configuration = agentStateHolder.getConfiguration();
        // dorroTro.init() runs once per instance, before any initOperation or sendToClientV2Api
        // call.
        dorroTro.init();
        authUtil = new AuthUtil();
        jsonUtils = new JsonUtils();
    }

    /**
     * Runs the full two-round registration and returns the raw finish reply; token or auth code
     * from that reply is stored before returning.
     */
    public String performRegistration(IAMUser iamUser) throws AgentException {

        String message = buildDorroTroInitRegMessage();
        Timber.d("REG operation returned message=%s", message);
        logDorroTro("client INIT_REG", message);
        String ssoSessionId;

        // The SSO session id comes from the stored auth code when the state is in auth-code mode,
        // otherwise from the stored access token, so one of them must already be present.
        if(store.getState().isAuthCode())
            ssoSessionId = store.getState().authCode().ssoSessionId();
        else
            ssoSessionId = store.getState().accessToken().ssoSessionId();


        AccessToken accessToken = store.getState().accessToken();

        //send init registration to server
        RunnerResponse<String> initRegResponse = sendDorroTroInitRegMessage(iamUser, ssoSessionId, message);

        // A 4430 reply here clears bio registration but still continues with the returned message;
        // any status other than 4000 or 4430 stops with BasException.
        String regRegMessage = extractProtocolMessage(initRegResponse.getResult(), true);
        logDorroTro("server INIT_REG response", regRegMessage);
        try {
            // REM "Nok_Nok" is sent as a sender action on success and as an error action on
            // DorroTroException, which is rethrown.
            message = dorroTro.sendToClientV2Api(DorroTro.CommandMode.WITH_RESPONSE, regRegMessage);
            logDorroTro("client DorroTro response", message);
            actionCreator.remAction(remActionFactory.getRemActionSender("Nok_Nok", AppSDK2.Operation.REG.toString(), null));

        } catch (DorroTroException e) {
            actionCreator.remAction(remActionFactory.getRemAction("Nok_Nok", e));
            Timber.e("client DorroTro Server Error : %s", e.getMessage());
            throw e;
        }


        Timber.d("response delivered to DorroTro, proceeding with final registration ...");

        // The finish body repeats the init fields with DorroTro's answer as message and adds
        // user_id and platform.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_SSO_SESSION_ID, ssoSessionId);
            json.put(KEY_MESSAGE, message);
            json.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            json.put(KEY_TRANS_ID, iamUser.getTransId());
            JSONObject jsonIAM = new JSONObject();
            jsonIAM.put(KEY_CLIENT_ID, iamUser.getClientId());
            iamUser.appendOauthToJson(jsonIAM);
            json.put(KEY_IAM, jsonIAM);
            json.put(KEY_USER_ID, iamUser.getUserId());
            json.put("platform", iamUser.getPlatform());
            JSONObject obj = new IAMHttpUtils().buildDeviceJson();
            json.put(KEY_DEVICE, obj);

        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }

        // In auth-code mode the "/code" finish endpoint is used unless the stored auth code's
        // statusCode is "203"; e.g. "200" selects "/bas/v3/reg/finish/code" and "203" keeps
        // "/bas/v3/reg/finish".
        String finishUrl = getUrl("/bas/v3/reg/finish");
        if(store.getState().isAuthCode()) {
            final String statusCode = store.getState().authCode().statusCode();

                if(!statusCode.equals("203")) {
                    finishUrl = getUrl("/bas/v3/reg/finish/code");
                }
        }

        // Unlike the init step, a failed finish request throws without dispatching a
        // "BAS_Response" REM action.
        actionCreator.remAction(remActionFactory.getRemActionSender("BAS_Send", finishUrl, null));

        new HttpClient(finishUrl)
                .setMessage(json.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);

        final RunnerResponse<String> finishRegResponse = consumer.getResponse();

        if (!finishRegResponse.isSuccess()) {
            Timber.e("BAS Error : %s", finishRegResponse.getError().getMessage());
            throw finishRegResponse.getError();
        }

        // forward any nok nok protocol messages in final registration
        String redirectMessage = extractProtocolMessage(finishRegResponse.getResult(), true);
        // Any message in the finish reply is passed to DorroTro without waiting for an answer,
        // before the token or auth code is stored.
        if (redirectMessage != null) {
            logDorroTro("server DORROTRO response", redirectMessage);
            dorroTro.sendToClientV2Api(DorroTro.CommandMode.WITHOUT_RESPONSE, redirectMessage);
        }
        // store token or auth code
        processResult(finishRegResponse.getResult());

        // The REM body is built from the store after processResult has updated it; by this point
        // the response succeeded, so checkForError yields null.
        if(store.getState().isAuthCode()) {
            //Bas_Response
            actionCreator.remAction(remActionFactory.getRemActionResult("BAS_Response", jsonUtils.getResponseBodyAuthCode(store.getState().authCode()), checkForError(finishRegResponse)));
        }
        else {

            //Bas_Response
            actionCreator.remAction(remActionFactory.getRemActionResult("BAS_Response", jsonUtils.getResponseBody(store.getState().accessToken()), checkForError(finishRegResponse)));

        }
        // The raw reply string is returned, not the parsed token.
        return finishRegResponse.getResult();

    }

    /**
     * Chooses how to store a finish reply by plain substring search on the raw text, not by
     * parsing keys.
     */
    private void processResult(String result) throws AuthenticationException, ServerActionException {
        // The access_token check comes first, so a body containing both "access_token" and "code"
        // is stored as a token; a body with only "code" (e.g. from "authorization_code_response")
        // goes to the auth-code path, since the case-sensitive search does not match "statusCode".
        if (result.contains(KEY_ACCESS_TOKEN)) {
            //Access Token
            Timber.d("detected access_token");
            try {
                storeTokenFromResult(result);
            } catch (AuthenticationException ae) {
                // The caught AuthenticationException is wrapped in a new one rather than rethrown
                // as is.
                throw new AuthenticationException(ae);
            }
        } else if (result.contains("code")) {
            // Auth Code
            Timber.d("detected auth_code");
            storeAuthFromResult(result);
        } else {
            //Bas server action
            Timber.d("detected ServerAction");
            // A reply with neither substring is treated as a server action and handed to the
            // caller inside ServerActionException with the raw body.
            throw new ServerActionException(result);
        }
    }

    /**
     * Single-round AUTH init for policy evaluation: the server's message goes to DorroTro in
     * POLICY_CHECK mode, with no finish request, no REM actions and nothing stored.
     */
    public void performPolicyCheck(IAMUser iamUser, String uuid) throws AgentException {
        String message = dorroTro.initOperation(AppSDK2.Operation.AUTH);
        logDorroTro("client INIT_AUTH", message);
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            json.put(KEY_UUID, uuid);
            json.put(KEY_MESSAGE, message);
            json.put(KEY_TRANS_ID, iamUser.getTransId());
            JSONObject jsonIAM = new JSONObject();
            jsonIAM.put(KEY_CLIENT_ID, iamUser.getClientId());
            // The iam object here holds only client_id; no OAuth fields or device data are added
            // for this request.
            json.put(KEY_IAM, jsonIAM);
        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }
        new HttpClient(getUrl("/bas/v3/auth/init"))
                .setMessage(json.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);
        RunnerResponse<String> initAuthFinishResponse = consumer.getResponse();

        // Request failures are wrapped in AuthenticationException here, whereas the registration
        // and authentication flows rethrow the original error.
        if (!initAuthFinishResponse.isSuccess()) {
            throw new AuthenticationException(initAuthFinishResponse.getError());
        }
        String resultString = initAuthFinishResponse.getResult();
        String policyMessage = extractProtocolMessage(resultString, true);
        logDorroTro("server policy response", policyMessage);
        dorroTro.sendToClientV2Api(DorroTro.CommandMode.POLICY_CHECK, policyMessage);

    }

    /**
     * Runs the two-round authentication and returns the raw finish reply; stores a token or auth
     * code unless the reply asks for further actions.
     */
    public String performAuthentication(IAMUser iamUser) throws AgentException {
        String message = dorroTro.initOperation(AppSDK2.Operation.AUTH);
        logDorroTro("client INIT_AUTH", message);
        String uuid = "";
        // The uuid comes from the stored access token if non-empty, else from the stored auth
        // code, else stays "" and is sent as an empty string.
        if(store.getState().accessToken() != null && store.getState().accessToken().uuid() != null && !store.getState().accessToken().uuid().isEmpty()) {
            uuid = store.getState().accessToken().uuid();
        }
        else if(store.getState().authCode() != null && store.getState().authCode().uuid() != null && !store.getState().authCode().uuid().isEmpty()){
            uuid = store.getState().authCode().uuid();
        }

        JSONObject json = new JSONObject();

        try {
            json.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            json.put(KEY_UUID, uuid);
            json.put(KEY_MESSAGE, message);
            json.put(KEY_TRANS_ID, iamUser.getTransId());
            JSONObject jsonIAM = new JSONObject();
            jsonIAM.put(KEY_CLIENT_ID, iamUser.getClientId());
            iamUser.appendOauthToJson(jsonIAM);
            json.put(KEY_IAM, jsonIAM);
            JSONObject obj = new IAMHttpUtils().buildDeviceJson();
            json.put(KEY_DEVICE, obj);

        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }

        // The init request uses the same endpoint as performPolicyCheck but also sends OAuth
        // fields and device data.
        String initUrl = getUrl("/bas/v3/auth/init");

        actionCreator.remAction(remActionFactory.getRemActionSender("BAS_Send", initUrl, null));

        new HttpClient(initUrl)
                .setMessage(json.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);
        RunnerResponse<String> initAuthFinishResponse = consumer.getResponse();

        AgentException agentException = checkForError(initAuthFinishResponse);

        // Bas_Response
        actionCreator.remAction(remActionFactory.getRemAction("BAS_Response", agentException));

        // On failure the error message is inspected as a JSON body so a 4430 clears bio
        // registration before the error is rethrown.
        if (!initAuthFinishResponse.isSuccess()) {
            checkStatusCode(initAuthFinishResponse.getError().getMessage());
            Timber.e("BAS Authentication Error : %s", initAuthFinishResponse.getError().getMessage());
            throw initAuthFinishResponse.getError();
        }

        //Fire InitAuth Action
        actionCreator.bioInitAuthentication();

        // send to DorroTro sdk on client
        String authMessage = extractProtocolMessage(initAuthFinishResponse.getResult(), true);
        // From here the flow mirrors registration: the server message goes to DorroTro and its
        // answer becomes the finish message.
        logDorroTro("server INIT_AUTH response", authMessage);
        try {
            message = dorroTro.sendToClientV2Api(DorroTro.CommandMode.WITH_RESPONSE, authMessage);
            logDorroTro("client DORROTRO response", message);
            actionCreator.remAction(remActionFactory.getRemActionSender("Nok_Nok", AppSDK2.Operation.AUTH.toString(), null));

        } catch (DorroTroException e) {
            actionCreator.remAction(remActionFactory.getRemAction("Nok_Nok", e));
            Timber.e("DorroTroException : %s", e.getMessage());
            throw e;
        }

        Timber.d("response delivered to DorroTro, proceeding with FINISH AUTH ...");

        // App-to-web mode changes both the finish body (redirect_uri) and the finish endpoint
        // below.
        final boolean isAppToWeb = store.getState().appToWeb().isAppToWeb();


        JSONObject jsonFinal = new JSONObject();
        try {
            jsonFinal.put(KEY_UUID, uuid);
            jsonFinal.put(KEY_MESSAGE, message);
            jsonFinal.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            jsonFinal.put(KEY_TRANS_ID, iamUser.getTransId());
            JSONObject jsonFinalIAM = new JSONObject();
            jsonFinalIAM.put(KEY_CLIENT_ID, iamUser.getClientId());
            iamUser.appendOauthToJson(jsonFinalIAM);
            if(isAppToWeb) {
                Uri redirect_uri = Uri.parse(store.getState().appToWeb().redirectUri());
                jsonFinalIAM.put("redirect_uri",redirect_uri.getQueryParameter("redirect_uri"));
            }
            jsonFinal.put(KEY_IAM, jsonFinalIAM);
            JSONObject obj = new IAMHttpUtils().buildDeviceJson();
            jsonFinal.put(KEY_DEVICE, obj);
        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }

        String finishUrl;
        // Both app-to-web and auth-code mode use "/bas/v3/auth/finish/code"; only plain token mode
        // uses "/bas/v3/auth/finish".
        if(isAppToWeb) {
            finishUrl = getUrl("/bas/v3/auth/finish/code");
        }
        else if(store.getState().isAuthCode()) {
            finishUrl = getUrl("/bas/v3/auth/finish/code");
        }
        else {
            finishUrl = getUrl("/bas/v3/auth/finish");
        }


        actionCreator.remAction(remActionFactory.getRemActionSender("BAS_Send", finishUrl, null));

        new HttpClient(finishUrl)
                .setMessage(jsonFinal.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);

        final RunnerResponse<String> finishAuthResponse = consumer.getResponse();

        if (!finishAuthResponse.isSuccess()) {

            Timber.e("BAS Server Error : %s", finishAuthResponse.getError().getMessage());
            throw finishAuthResponse.getError();
        }
        // As in registration, any protocol message in the finish reply is forwarded to DorroTro
        // without a response before the reply is examined for storage.
        String redirectMessage = extractProtocolMessage(finishAuthResponse.getResult(), true);
        if (redirectMessage != null) {
            logDorroTro("server FINISH_AUTH response", redirectMessage);
            dorroTro.sendToClientV2Api(DorroTro.CommandMode.WITHOUT_RESPONSE, redirectMessage);
        }


        try {
            // Looks for a "token" or "authorization_code_response" object to see whether it
            // contains "actions"; if either key holds a non-object value, getJSONObject throws and
            // the catch below skips storing entirely.
            JSONObject finalObj = new JSONObject(finishAuthResponse.getResult());
            JSONObject jsonObject = null;
            if (finalObj.has(KEY_TOKEN)) {
                jsonObject = finalObj.getJSONObject(KEY_TOKEN);

            } else if (finalObj.has(KEY_AUTH_CODE)) {
                jsonObject = finalObj.getJSONObject(KEY_AUTH_CODE);
            }
            // store token or auth code unless the server requests further actions
            if (jsonObject == null || !jsonObject.has("actions")) {
                // When neither key is present jsonObject stays null, so processResult still runs
                // and may throw ServerActionException to the caller.
                processResult(finishAuthResponse.getResult());

                if(store.getState().isAuthCode()) {
                    //Bas_Response
                    actionCreator.remAction(remActionFactory.getRemActionResult("BAS_Response", jsonUtils.getResponseBodyAuthCode(store.getState().authCode()), checkForError(finishAuthResponse)));
                }
                else {
                    //Bas_Response
                    actionCreator.remAction(remActionFactory.getRemActionResult("BAS_Response", jsonUtils.getResponseBody(store.getState().accessToken()), checkForError(finishAuthResponse)));
                }
            }

        } catch (JSONException je) {
            // JSON errors are only logged; the raw result is still returned even though nothing
            // was stored.
            je.printStackTrace();
            Timber.e("BAS Exception : %s", je.getMessage());
        }

        // When the reply carried "actions", nothing was stored and no "BAS_Response" REM action
        // was sent, so the caller must act on this raw string.
        return finishAuthResponse.getResult();
    }

    /**
     * Fetches the user's biometric registrations; returns the "registrations" array, or an empty
     * array when the key is absent.
     */
    public JSONArray receiveRegistrationList(IAMUser iamUser, String uuid) throws AgentException {
        JSONArray regList = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            json.put(KEY_UUID, uuid);
            json.put(KEY_TRANS_ID, iamUser.getTransId());
            JSONObject jsonIAM = new JSONObject();
            jsonIAM.put(KEY_CLIENT_ID, iamUser.getClientId());
            json.put(KEY_IAM, jsonIAM);
        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }

        new HttpClient(getUrl("/bas/v3/reg/list"))
                .setMessage(json.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);

        RunnerResponse<String> regListResponse = consumer.getResponse();

        // No statusCode check or DorroTro step happens here; only transport failure or an
        // unparseable body raises AuthenticationException.
        if (!regListResponse.isSuccess()) {
            throw new AuthenticationException(regListResponse.getError());
        }
        String result = regListResponse.getResult();

        try {
            JSONObject resultObject = new JSONObject(result);
            if (resultObject.has("registrations")) {
                regList = resultObject.getJSONArray("registrations");

            }
        } catch (JSONException je) {
            throw new AuthenticationException(result, je);
        }
        return regList;
    }

    /**
     * Returns normally only for a BadHttpResponseException whose message is JSON with statusCode
     * 4430, treated as the registration already being gone; every other case rethrows the given
     * exception.
     */
    void handleDeregisterFail(AgentException agentException) throws AgentException {
        if (agentException instanceof BadHttpResponseException) {
            try {
                JSONObject jsonObject = new JSONObject(agentException.getMessage());
                String statusCode = jsonObject.getString(KEY_STATUS_CODE);


                // A JSON message without statusCode makes getString throw, which the catch turns
                // into a rethrow of the original exception.
                if (UAF_ACCOUNT_NOT_FOUND.equals(statusCode)) {
                    // if the user is already deleted
                } else {
                    throw agentException;
                }
            } catch (JSONException e) {
                Timber.e(e);
                throw agentException;
            }
        } else {
            throw agentException;
        }
    }

    /**
     * Asks DorroTro for a DELETE_REG message and sends it with deleteAll set to 1; the success
     * reply body is neither parsed nor passed back to DorroTro.
     */
    public void performDeregistration(IAMUser iamUser, String uuid) throws AgentException {

        String message = dorroTro.initOperation(AppSDK2.Operation.DELETE_REG);

        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LANG, AppLocale.getValue(configuration.getLanguage()));
            json.put(KEY_MESSAGE, message);
            json.put(KEY_UUID, uuid);
            json.put(KEY_TRANS_ID, iamUser.getTransId());
            // Unlike the other requests, this body has no iam object; it carries user_id and
            // platform directly.
            json.put("deleteAll", 1);
            json.put(KEY_USER_ID, iamUser.getUserId());
            json.put("platform", iamUser.getPlatform());
            JSONObject obj = new IAMHttpUtils().buildDeviceJson();
            json.put(KEY_DEVICE, obj);
        } catch (JSONException e) {
            throw new AuthenticationException(e);
        }

        final String deleteRegUrl = getUrl("/bas/v3/reg/delete");

        actionCreator.remAction(remActionFactory.getRemActionSender("BAS_Send", deleteRegUrl, null));

        new HttpClient(deleteRegUrl)
                .setMessage(json.toString())
                .setAuthUtil(authUtil)
                .createRunnerResponseObservable()
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);

        RunnerResponse<String> deleteRegFinishResponse = consumer.getResponse();

        AgentException agentException = checkForError(deleteRegFinishResponse);

        // Bas_Response
        actionCreator.remAction(remActionFactory.getRemAction("BAS_Response", agentException));

        // If handleDeregisterFail returns (status 4430), the error is only logged and the method
        // completes as if deregistration succeeded.
        if (!deleteRegFinishResponse.isSuccess()) {
            handleDeregisterFail(deleteRegFinishResponse.getError());
            Timber.e("BAS Deregistration Error : %s", deleteRegFinishResponse.getError().getMessage());
        }
    }
}
