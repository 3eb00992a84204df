/*
 * Computes the next app State from the current State and an AppAction. Each handled case builds a
 * new State with ImmutableState.copyOf and changes only the fields that action concerns. Nested
 * values such as the access token, auth code, REM transaction, user, DAT, SIT and app-to-web info
 * are copied the same way, changed, and put back whole. Every handled case also records the action
 * type as lastAction. Action types with no case here go to the reducers given to the constructor,
 * through CombinedReducers.
 */
package com.valsaro.tmoid.sdk.impl.store;

import android.content.Context;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ImmutableAuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemAction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Extends CombinedReducers and also implements Store.Reducer, so it can serve as the top reducer
 * and fall back to its child reducers.
 */
public class AppReducer extends CombinedReducers<AppAction, State> implements Store.Reducer<AppAction, State> {

    /**
     * Set by the component's inject call in the constructor, which runs after super(reducers).
     */
    @Inject
    AccessToken defaultAccessToken;

    public AppReducer(List<? extends Store.Reducer<AppAction, State>> reducers) {
        super(reducers);
        Injection.instance().getComponent().inject(this);
    }

    /**
     * The payload in action.value is cast in each case to the type that case expects, so a payload
     * of the wrong type throws ClassCastException. Switching on a null type throws
     * NullPointerException.
     */
    @Override
    public State reduce(AppAction action, State state) {
        State nextState;

        switch (action.getType()) {
            // These types record only themselves as lastAction; no other field changes and no
            // payload is read.
            case INIT:
            case INIT_SERVICE:
            case GET_ACCESS_TOKEN:
            case DISCONNECTED_SERVICE:
            case BIO_INIT_REGISTRATION:
            case BIO_INIT_AUTHENTICATION:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType());
                break;

            case CONNECT_AGENT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withIsAgentConnected(true);
                break;

            // The payload must be an Android Context; that reference becomes the state's
            // serviceContext.
            case SET_SERVICE_CONTEXT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withServiceContext((Context) action.value);
                break;

            // The new token's ssoSessionTtl is also copied into the REM transaction's
            // ssoTtlRemaining, so both change in the same new state. A null payload throws when
            // ssoSessionTtl is read.
            case GOT_ACCESS_TOKEN:
                AccessToken newToken = (AccessToken) action.value;
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAccessToken(newToken)
                        .withRemTransaction(
                        ImmutableRemTransaction.copyOf(state.remTransaction())
                                .withSsoTtlRemaining(newToken.ssoSessionTtl()));
                break;
            // Mirrors GOT_ACCESS_TOKEN for an AuthCode: it sets authCode and takes the remaining
            // TTL from the code.
            case GOT_AUTH_CODE:
                AuthCode newCode = (AuthCode) action.value;
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAuthCode(newCode)
                        .withRemTransaction(
                        ImmutableRemTransaction.copyOf(state.remTransaction())
                                .withSsoTtlRemaining(newCode.ssoSessionTtl()));
                break;
            // Replaces the whole AppToWeb value; the SET_IS_APP_TO_WEB and SET_DEEP_LINK_URL cases
            // below change single fields of it instead.
            case SET_APP_TO_WEB:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAppToWeb((AppToWeb) action.value);
                break;
            // Only the TTL inside the REM transaction changes. The payload is a String, the same
            // type the token and code TTLs supply above.
            case UPDATE_SSO_TTL_REMAINING:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withRemTransaction(
                        ImmutableRemTransaction.copyOf(state.remTransaction())
                                .withSsoTtlRemaining((String) action.value));
                break;
            case DISCONNECT_AGENT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withIsAgentConnected(false);
                break;

            // Both replace the whole REM transaction with the payload, so any actions, status or
            // TTL held by the old one are dropped.
            case REM_TRANS_START:
            case UPDATE_REM_FROM_REMOTE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withRemTransaction((RemTransaction) action.value);
                break;

            // Closes the current REM transaction by stamping its end time with the wall clock and
            // setting a status of SUCCESS or FAILED from the RunnerResponse.
            case REM_TRANS_END:
                RunnerResponse resp = (RunnerResponse) action.value;
                String status;
                // On success, the error code and description are written as empty strings rather
                // than left as they were.
                String errCode = "";
                String errMessage = "";
                if (resp.isSuccess())
                    status = "SUCCESS";
                else
                    status = "FAILED";

                // For an HTTP failure the code is the numeric response code; for example, a 404
                // response gives errCode "404". Any other AgentException supplies its own code's
                // toString.
                if (!resp.isSuccess()) {
                    // A failed response must carry an error; a null one throws at the instanceof
                    // branch's getCode call.
                    AgentException e = resp.getError();
                    if (e instanceof BadHttpResponseException) {
                        BadHttpResponseException bh = (BadHttpResponseException) e;
                        errCode = Integer.toString(bh.getResponseCode());
                    } else {
                        errCode = e.getCode().toString();
                    }
                    errMessage = e.getErrorDescription();
                }
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withRemTransaction(
                                ImmutableRemTransaction.copyOf(state.remTransaction())
                                        .withEndTime(System.currentTimeMillis())
                                        .withStatus(status)
                                        .withErrorCode(errCode)
                                        .withErrorDescription(errMessage));
                break;

            // Appends the payload to a new ArrayList copy of the current action list, so the
            // earlier state's list is not modified. For example, actions [a, b] become [a, b, c]
            // in the new state, while the old state still holds [a, b].
            case REM_ACTION:
                RemAction action2 = (RemAction) action.value;
                ArrayList<RemAction> actions = new ArrayList<>(state.remTransaction().actions());
                actions.add(action2);
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withRemTransaction(
                                ImmutableRemTransaction.copyOf(state.remTransaction())
                                        .withActions(actions));
                break;

            // Blanks the token string and the SSO session id and empties the ID token map, but
            // keeps the old token's other fields, such as its session TTL.
            case CLEAR_ACCESS_TOKEN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAccessToken(ImmutableAccessToken.copyOf(state.accessToken())
                                .withToken("")
                                .withSsoSessionId("")
                                .withIdTokens(new HashMap<>()));
                break;

            // Same pattern for the auth code: the code, session id and status code become empty
            // strings, while its TTL and other fields stay.
            case CLEAR_AUTH_CODE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAuthCode(ImmutableAuthCode.copyOf(state.authCode())
                                .withCode("")
                                .withSsoSessionId("")
                                .withStatusCode(""));
                break;

            // LOG_IN, LOG_OUT and LOG_IN_NOTME each set loginState to a fixed LoginState and read
            // no payload.
            case LOG_IN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withLoginState(LoginState.LOGGED_IN);
                break;

            case LOG_OUT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withLoginState(LoginState.LOGGED_OUT);
                break;

            case LOG_IN_NOTME:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withLoginState(LoginState.LOGGED_IN_NOTME);
                break;

            // Replaces the whole UserInfo, whereas the cases that follow change one field on a
            // copy of the current userInfo.
            case SET_USER_INFO:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo((UserInfo) action.value);
                break;

            case SET_FIRST_NAME:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withFirstName((String)action.value));
                break;

            // Besides the enabled flag, needsBioChangedEmail is set from isBioRegistered in the
            // old state. For example, a user already registered gets needsBioChangedEmail true
            // whether bio is being turned on or off.
            case SET_BIO_ENABLED:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withIsBioEnabled((Boolean)action.value)
                                .withNeedsBioChangedEmail(state.userInfo().isBioRegistered()));
                break;

            case SET_PRIMARY_USER:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withIsPrimaryUser((Boolean)action.value));
                break;

            // One Boolean payload sets both isBioRegistered and needsBioChangedEmail, so true
            // raises the email flag and false clears it.
            case SET_BIO_REGISTERED:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withIsBioRegistered((Boolean)action.value)
                                .withNeedsBioChangedEmail((Boolean)action.value));
                break;

            case SET_KEEP_ME_LOGGED_IN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withKeepMeLoggedIn((Boolean)action.value));
                break;

            // The DAT cases each change one field of DatInfo on a copy of the current datInfo and
            // keep the rest.
            case SET_FCM_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withFcmId((String)action.value));
                break;

            case SET_PUBLIC_KEY:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withPublicKey((String)action.value));
                break;

            case SET_DAT_TOKEN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withDatToken((String)action.value));
                break;

            // Sets the FCM id, public key and DAT token to empty strings, turns off saving network
            // details and sets the status to NoDatToken. DAT type, push type, device ids, the init
            // public key and the previous valid DAT are kept.
            case CLEAR_DAT_INFO:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withFcmId("")
                                .withPublicKey("")
                                .withDatToken("")
                                .withSaveNetworkDetails(false)
                                .withStatus(DatInfo.Status.NoDatToken));
                break;

            case SET_DAT_STATUS:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withStatus((DatInfo.Status)action.value));
                break;

            case SET_USER_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withUserId((String)action.value));
                break;

            case SET_CLIENT_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withClientId((String)action.value));
                break;

            case SET_TRANS_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withTransId((String)action.value));
                break;

            case SET_PUSH_TYPE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withPushType((PushType) action.value));
                break;

            case SET_DAT_TYPE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo
                                .copyOf(state.datInfo())
                                .withDatType((DatType)action.value));
                break;

            // Unlike CLEAR_DAT_INFO, this keeps the FCM id and public key; only the token, the
            // network-details flag and the status are reset.
            case CLEAR_DAT_TOKEN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo.copyOf(state.datInfo())
                                .withDatToken("")
                                .withSaveNetworkDetails(false)
                                .withStatus(DatInfo.Status.NoDatToken));
                break;

            case SET_NEEDS_BIO_CHANGED_EMAIL:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo.copyOf(state.userInfo())
                                .withNeedsBioChangedEmail((Boolean)action.value));
                break;

            case SET_BIO_UPDATE_EMAIL:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo.copyOf(state.userInfo())
                                .withBioUpdateEmail((Boolean)action.value));
                break;

            // Replaces the NAL override as a whole with the payload.
            case SET_NAL_OVERRIDE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withNalOverride((NalOverride)action.value);
                break;

            // SIT cases each set one String field on a copy of the current sitInfo.
            case SET_AKA_TOKEN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withSitInfo(ImmutableSitInfo.copyOf(state.sitInfo())
                                .withAkaToken((String)action.value));
                break;

            case SET_SIT_MSISDN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withSitInfo(ImmutableSitInfo.copyOf(state.sitInfo())
                                .withMsisdn((String)action.value));
                break;

            case SET_FINGERPRINT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withSitInfo(ImmutableSitInfo.copyOf(state.sitInfo())
                                .withFingerprint((String)action.value));
                break;

            // The same session id is written into both the access token and the auth code, so the
            // two stay in step.
            case SET_SESSION_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAccessToken(ImmutableAccessToken.copyOf(state.accessToken())
                                .withSsoSessionId((String)action.value))
                        .withAuthCode(ImmutableAuthCode.copyOf(state.authCode())
                                .withSsoSessionId((String)action.value));
                break;

            // Sets the TTL on both the token and the code, but unlike GOT_ACCESS_TOKEN it does not
            // change the REM transaction's ssoTtlRemaining.
            case SET_SESSION_TTL:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAccessToken(ImmutableAccessToken.copyOf(state.accessToken())
                                .withSsoSessionTtl((String)action.value))
                        .withAuthCode(ImmutableAuthCode.copyOf(state.authCode())
                                .withSsoSessionTtl((String)action.value));
                break;

            case SET_IS_APP_TO_WEB:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAppToWeb(ImmutableAppToWeb.copyOf(state.appToWeb())
                                .withIsAppToWeb((Boolean)action.value));
                break;

            case SET_DEEP_LINK_URL:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAppToWeb(ImmutableAppToWeb.copyOf(state.appToWeb())
                                .withRedirectUri((String)action.value));
                break;

            case SET_IS_MASTER_APP:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withIsMasterApp((Boolean)action.value);
                break;

            case SET_IS_AUTH_CODE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withIsAuthCode((Boolean)action.value);
                break;

            // These three cases record which user the current login attempt is for, as a fixed
            // LoginAttemptUser, and read no payload.
            case LOGIN_ATTEMPT_MAINUSER:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withCurrentLoginAttempt(LoginAttemptUser.MAIN_USER);
                break;

            case LOGIN_ATTEMPT_NOTMEUSER:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withCurrentLoginAttempt(LoginAttemptUser.NOT_ME_USER);
                break;

            case LOGIN_ATTEMPT_UNKNOWN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withCurrentLoginAttempt(LoginAttemptUser.UNKNOWN);
                break;

            // This device id is a field of State itself, while the previous and current device ids
            // below are fields of DatInfo.
            case SET_DEVICE_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDeviceId((String)action.value);
                break;

            case SET_PREVIOUS_DEVICE_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo.copyOf(state.datInfo())
                                .withPreviousDeviceId((String)action.value));
                break;

            case SET_CURRENT_DEVICE_ID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo.copyOf(state.datInfo())
                                .withCurrentDeviceId((String)action.value));
                break;

            case SET_NETWORK_DETAILS:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo.copyOf(state.datInfo())
                                .withSaveNetworkDetails((Boolean)action.value));
                break;

            case SET_INITDAT_PUBLIC_KEY:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo.copyOf(state.datInfo())
                                .withInitDatPublicKey((String)action.value));
                break;

            case SET_PROGRESS_SPINNER_BACKGROUND:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withProgressClearBackground((Boolean)action.value);
                break;

            case SET_REMOVE_PROGRESS_SPINNER:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withRemoveProgressSpinner((Boolean)action.value);
                break;

            // The payload is the response as a String and replaces any value stored before.
            case STORE_PREVIOUS_ACCESS_TOKEN_RESPONSE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withPreviousTokenResponse((String)action.value);
                break;

            case STORE_PREVIOUS_AUTH_CODE_RESPONSE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withPreviousTokenResponse((String)action.value);
                break;

            // The Integer payload overwrites the stored count; nothing here adds to it.
            case SET_DAT_COUNT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withCountOfAttemptedDat((Integer)action.value);
                break;

            case SET_OPTIONAL_MSISDN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withOptionalMsisdn((Boolean)action.value);
                break;

            case SET_PREVIOUS_VALID_DAT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withDatInfo(ImmutableDatInfo.copyOf(state.datInfo())
                                .withPreviousValidDat((String)action.value));
                break;

            case SET_DISPLAY_TYPE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo.copyOf(state.userInfo())
                                .withDisplayType((String) action.value));
                break;

            case SET_APP_TOKEN:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withSitInfo(ImmutableSitInfo.copyOf(state.sitInfo())
                                .withAppToken((String)action.value));
                break;

            // Sets the AKA-off flag on State directly, not inside sitInfo.
            case SET_AKA_OFF:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withAkaOff((Boolean)action.value);
                break;

            // Sets only the logout flag on userInfo; loginState is not changed, unlike LOG_OUT.
            case USER_LOGOUT:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUserInfo(ImmutableUserInfo
                                .copyOf(state.userInfo())
                                .withLogoutFlag((Boolean)action.value));
                break;

            case SET_SHAPE_ENABLE:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withShapeEnable((Boolean)action.value);
                break;

            case SET_UUID:
                nextState = ImmutableState.copyOf(state)
                        .withLastAction(action.getType())
                        .withUUID((String) action.value);
                break;

            // A type with no case here, such as SET_BIO_CAPABLE, GET_AUTH_CODE or
            // SET_AKA_DAT_TOKEN, goes to CombinedReducers with the state as received. Its result
            // is returned as is, and this method does not set lastAction for it.
            default:
                nextState = super.reduce(action, state);
                break;
        }

        return nextState;
    }
}
