/*
 * Turns SDK events into store actions. Every method other than the constructor wraps its argument,
 * if it has one, in an AppAction tagged with one Actions constant and dispatches exactly one
 * action to the injected Store<AppAction, State>. Nothing here reads state or returns a value, so
 * what each action changes is decided by how the store handles its tag. The constructor must
 * finish before any method runs, because that is where the store field is requested from the
 * Injection component. Most setters pass their value through without checks, so a null argument
 * becomes a null payload.
 */
package com.valsaro.tmoid.sdk.impl.store;

import android.content.Context;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemAction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

public class ActionCreator
{

    /**
     * Set by field injection rather than through a constructor parameter. It stays null until
     * inject(this) or a members injector has run, and any dispatch before then throws
     * NullPointerException.
     */
    @Inject
    Store<AppAction,State> store;

    @Inject
    public ActionCreator()
    {
        // Requests injection inside the constructor, so even an instance made with plain new is
        // wired before use. ActionCreator_Factory additionally runs its own members injector
        // afterwards.
        Injection.instance().getComponent().inject(this);
    }

    public void init()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.INIT));
    }

    public void connectAgent()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.CONNECT_AGENT));
    }

    public void setServiceContext(Context callContext)
    {
        // Dispatches the application context instead of callContext, so an Activity or Service
        // passed in is not held by the payload. A null callContext throws NullPointerException
        // here, and nothing is dispatched.
        store.dispatch(new AppAction<>(AppAction.Actions.SET_SERVICE_CONTEXT, callContext.getApplicationContext()));
    }

    public void initService()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.INIT_SERVICE));
    }

    public void getAccessToken()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.GET_ACCESS_TOKEN));
    }

    public void gotAccessToken(AccessToken accessToken)
    {
        // The AccessToken itself becomes the payload, for example one produced by
        // AccessTokenSerializer.fromRasJson.
        store.dispatch(new AppAction<>(AppAction.Actions.GOT_ACCESS_TOKEN, accessToken));
    }

    public void gotAuthCode(AuthCode authCode)
    {
        // Follows the same pattern as gotAccessToken, but the payload is an AuthCode and the tag
        // is GOT_AUTH_CODE.
        store.dispatch(new AppAction<>(AppAction.Actions.GOT_AUTH_CODE, authCode));
    }

    public void updateSsoTtlRemaining(String ssoTtlRemaining)
    {
        // The remaining time stays a String, like the ssoSessionTtl that fromRasJson reads, and is
        // neither parsed nor range-checked here.
        store.dispatch(new AppAction<>(AppAction.Actions.UPDATE_SSO_TTL_REMAINING, ssoTtlRemaining));
    }

    public void disconnectAgent()
    {
        // DISCONNECT_AGENT and the DISCONNECTED_SERVICE tag below are distinct, so the store
        // receives them as separate events.
        store.dispatch(new AppAction<>(AppAction.Actions.DISCONNECT_AGENT));
    }

    public void serviceDisconnected()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.DISCONNECTED_SERVICE));
    }

    public void remTransStart(RemTransaction remTransaction)
    {
        // The start action carries the RemTransaction, while remTransEnd carries only a
        // RunnerResponse, so the two payloads have different types.
        store.dispatch(new AppAction<>(AppAction.Actions.REM_TRANS_START, remTransaction));
    }

    public void remTransEnd(RunnerResponse response)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.REM_TRANS_END, response));
    }

    public void remAction(RemAction remAction)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.REM_ACTION, remAction));
    }

    /**
     * Clearing actions carry no payload; the tag alone selects what the store does.
     */
    public void clearAccessToken() { store.dispatch(new AppAction<>(AppAction.Actions.CLEAR_ACCESS_TOKEN)); }

    public void clearAuthCode() { store.dispatch(new AppAction<>(AppAction.Actions.CLEAR_AUTH_CODE)); }

    public void updateRemFromRemote(RemTransaction remTransaction)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.UPDATE_REM_FROM_REMOTE, remTransaction));
    }

    public void logIn()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.LOG_IN));
    }

    public void logOut()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.LOG_OUT));
    }

    public void logInNotMe()
    {
        // LOG_IN_NOTME is its own tag, separate from LOG_IN, and neither carries a payload.
        store.dispatch(new AppAction<>(AppAction.Actions.LOG_IN_NOTME));
    }

    public void setUserInfo(UserInfo userInfo)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_USER_INFO, userInfo));
    }

    public void setFirstName(String userFirstName)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_FIRST_NAME, userFirstName));
    }

    public void setBioEnabled(boolean isBioEnabled)
    {
        // The boolean is autoboxed to a Boolean payload, as in every boolean setter in this class.
        store.dispatch(new AppAction<>(AppAction.Actions.SET_BIO_ENABLED, isBioEnabled));
    }

    public void setBioRegistered(boolean isBioRegistered)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_BIO_REGISTERED, isBioRegistered));
    }

    public void setBioUpdateEmail(boolean bioStatus) {
        // SET_BIO_UPDATE_EMAIL is a different tag from SET_NEEDS_BIO_CHANGED_EMAIL, which
        // setNeedsBioChangedEmail dispatches.
        store.dispatch(new AppAction<>(AppAction.Actions.SET_BIO_UPDATE_EMAIL, bioStatus));
    }

    public void setKeepMeLoggedIn(boolean isKeepMeLoggedIn)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_KEEP_ME_LOGGED_IN, isKeepMeLoggedIn));
    }

    public void setProgressSpinnerBackgroundClear(boolean isSpinnerBackgroundClear)
    {
        // The method and tag names differ here: the flag is sent as given under
        // SET_PROGRESS_SPINNER_BACKGROUND.
        store.dispatch(new AppAction<>(AppAction.Actions.SET_PROGRESS_SPINNER_BACKGROUND, isSpinnerBackgroundClear));
    }

    public void setProgressSpinnerGone(boolean removeSpinner)
    {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_REMOVE_PROGRESS_SPINNER, removeSpinner));
    }

    public void currentUserLoginAttempt(LoginAttemptUser currentUser)
    {
        // Maps the enum to one of three payload-free tags. A null currentUser throws
        // NullPointerException at the switch, as Java does for a null enum selector.
        switch (currentUser) {
            case  MAIN_USER :
                store.dispatch(new AppAction<>(AppAction.Actions.LOGIN_ATTEMPT_MAINUSER));
                break;
            // For example, NOT_ME_USER dispatches LOGIN_ATTEMPT_NOTMEUSER once and then breaks out
            // of the switch.
            case NOT_ME_USER :
                store.dispatch(new AppAction<>(AppAction.Actions.LOGIN_ATTEMPT_NOTMEUSER));
                break;
            case UNKNOWN :
                store.dispatch(new AppAction<>(AppAction.Actions.LOGIN_ATTEMPT_UNKNOWN));
                break;
            // Any constant not listed above lands here and is treated like UNKNOWN, so the method
            // always dispatches exactly one action.
            default :
                store.dispatch(new AppAction<>(AppAction.Actions.LOGIN_ATTEMPT_UNKNOWN));
                break;
        }
    }

    public void bioInitRegistration()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.BIO_INIT_REGISTRATION));
    }

    public void bioInitAuthentication()
    {
        store.dispatch(new AppAction<>(AppAction.Actions.BIO_INIT_AUTHENTICATION));
    }

    public void setFcmId(String fcmId) {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_FCM_ID, fcmId));
    }

    public void setPublicKey(String httpKey) {
        // The httpKey string is sent unchanged as the SET_PUBLIC_KEY payload.
        // SET_INITDAT_PUBLIC_KEY, used by setInitDatPublicKey, is a different tag.
        store.dispatch(new AppAction<>(AppAction.Actions.SET_PUBLIC_KEY, httpKey));
    }

    public void setDatToken(String datToken) {
        // Related tags are dispatched by separate methods in this class: SET_DAT_TOKEN here, plus
        // CLEAR_DAT_TOKEN, CLEAR_DAT_INFO and SET_PREVIOUS_VALID_DAT.
        store.dispatch(new AppAction<>(AppAction.Actions.SET_DAT_TOKEN, datToken));
    }

    public void clearDatInfo() {
        store.dispatch(new AppAction<>(AppAction.Actions.CLEAR_DAT_INFO));
    }

    public void setDatStatus(DatInfo.Status status) {
        store.dispatch(new AppAction<>(AppAction.Actions.SET_DAT_STATUS, status));
    }

    public void setUserId(String userId) { store.dispatch(new AppAction<>(AppAction.Actions.SET_USER_ID, userId)); }

    public void setClientId(String userClientId) { store.dispatch(new AppAction<>(AppAction.Actions.SET_CLIENT_ID, userClientId)); }

    public void setTransId(String transId) { store.dispatch(new AppAction<>(AppAction.Actions.SET_TRANS_ID, transId)); }

    public void setPushType(PushType pushType) { store.dispatch(new AppAction<>(AppAction.Actions.SET_PUSH_TYPE, pushType)); }

    public void setDatType(DatType datType) { store.dispatch(new AppAction<>(AppAction.Actions.SET_DAT_TYPE, datType)); }

    public void clearDatToken() { store.dispatch(new AppAction<>(AppAction.Actions.CLEAR_DAT_TOKEN)); }

    public void setNeedsBioChangedEmail(boolean val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_NEEDS_BIO_CHANGED_EMAIL, val)); }

    public void setNalOverride(NalOverride nalOverride) { store.dispatch(new AppAction<>(AppAction.Actions.SET_NAL_OVERRIDE, nalOverride)); }

    public void setAkaToken(String akaToken) { store.dispatch(new AppAction<>(AppAction.Actions.SET_AKA_TOKEN, akaToken)); }

    public void setMsisdn(String msisdn) { store.dispatch(new AppAction<>(AppAction.Actions.SET_SIT_MSISDN, msisdn)); }

    public void setFingerprint(String fingerprint) { store.dispatch(new AppAction<>(AppAction.Actions.SET_FINGERPRINT, fingerprint)); }

    /**
     * The isPrimaryUser value is sent unchanged as the SET_PRIMARY_USER payload.
     */
    public void setPrimaryUser(boolean isPrimaryUser) { store.dispatch(new AppAction<>(AppAction.Actions.SET_PRIMARY_USER, isPrimaryUser)); }

    public void setSessionId(String sessionId) { store.dispatch(new AppAction<>(AppAction.Actions.SET_SESSION_ID, sessionId)); }

    public void setSessionTtl(String sessionTtl) { store.dispatch(new AppAction<>(AppAction.Actions.SET_SESSION_TTL, sessionTtl)); }

    /**
     * setAppToWeb sends an AppToWeb object, while setIsAppToWeb below sends only a flag under its
     * own tag.
     */
    public void setAppToWeb(AppToWeb appToWeb) { store.dispatch(new AppAction<>(AppAction.Actions.SET_APP_TO_WEB, appToWeb));  }

    public void setIsAppToWeb(boolean val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_IS_APP_TO_WEB, val));  }

    public void setDeepLinkUrl(String url) { store.dispatch(new AppAction<>(AppAction.Actions.SET_DEEP_LINK_URL, url));  }

    public void setIsMasterApp(boolean val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_IS_MASTER_APP, val)); }

    public void setIsAuthCode(boolean val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_IS_AUTH_CODE, val)); }

    /**
     * The device id, current device id and previous device id each have their own tag, and none of
     * these setters derives one value from another.
     */
    public void setDeviceId(String val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_DEVICE_ID, val)); }

    public void setCurrentDeviceId(String val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_CURRENT_DEVICE_ID, val)); }

    public void setPreviousDeviceId(String val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_PREVIOUS_DEVICE_ID, val)); }

    public void setNetworkDetails(boolean val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_NETWORK_DETAILS, val)); }

    public void setInitDatPublicKey(String val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_INITDAT_PUBLIC_KEY, val)); }

    /**
     * The names differ from the tags: this method dispatches STORE_PREVIOUS_ACCESS_TOKEN_RESPONSE,
     * and the next one dispatches STORE_PREVIOUS_AUTH_CODE_RESPONSE.
     */
    public void savePrimaryUserTokenResponse(String val) { store.dispatch(new AppAction<>(AppAction.Actions.STORE_PREVIOUS_ACCESS_TOKEN_RESPONSE, val)); }

    public void savePrimaryUserCodeResponse(String val) { store.dispatch(new AppAction<>(AppAction.Actions.STORE_PREVIOUS_AUTH_CODE_RESPONSE, val)); }

    /**
     * The int is autoboxed to an Integer payload with no range check, so a negative count is
     * dispatched as given.
     */
    public void setCountOfAttemptedDat(int val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_DAT_COUNT, val)); }

    @Deprecated
    public void setOptionalMsisdn(boolean val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_OPTIONAL_MSISDN, val)); }

    public void savePreviousValidDat(String datToken) { store.dispatch(new AppAction<>(AppAction.Actions.SET_PREVIOUS_VALID_DAT, datToken)); }

    public void setDisplayType(String displayType) { store.dispatch(new AppAction<>(AppAction.Actions.SET_DISPLAY_TYPE, displayType)); }

    public void setAppToken(String appToken) { store.dispatch(new AppAction<>(AppAction.Actions.SET_APP_TOKEN, appToken)); }

    public void setAkaOff(boolean akaOff) { store.dispatch(new AppAction<>(AppAction.Actions.SET_AKA_OFF, akaOff)); }

    /**
     * USER_LOGOUT carries a flag, unlike the payload-free LOG_OUT that logOut dispatches.
     */
    public void setUserLogout(boolean flag) { store.dispatch(new AppAction<>(AppAction.Actions.USER_LOGOUT, flag)); }

    public void setShapeEnable(boolean shapeEnable) { store.dispatch(new AppAction<>(AppAction.Actions.SET_SHAPE_ENABLE, shapeEnable)); }

    public void setUUID(String val) { store.dispatch(new AppAction<>(AppAction.Actions.SET_UUID, val)); }

}
