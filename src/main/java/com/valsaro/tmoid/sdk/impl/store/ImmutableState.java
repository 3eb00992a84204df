package com.valsaro.tmoid.sdk.impl.store;

import android.content.Context;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.NalOverride;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the immutable implementation of State. All 26 attributes are required, and the
 * reference-typed ones are never null. Changes produce a new instance through a withX method or
 * the Builder; no field is ever reassigned.
 */
public final class ImmutableState extends State {
    private final AppAction.Actions lastAction;
    private final boolean shapeEnable;
    private final NalOverride nalOverride;
    private final boolean isAuthCode;
    private final boolean isAgentConnected;
    /**
     * The Context takes part in equals and hashCode, so two states holding different Context
     * objects compare unequal unless Context.equals says otherwise.
     */
    private final Context serviceContext;
    private final String UUID;
    private final String deviceId;
    private final boolean progressClearBackground;
    private final DatInfo datInfo;
    private final SitInfo sitInfo;
    private final AppToWeb appToWeb;
    private final AccessToken accessToken;
    private final boolean isMasterApp;
    /**
     * No range is enforced on this count anywhere in the class.
     */
    private final int countOfAttemptedDat;
    private final UserInfo userInfoNotMe;
    private final String previousTokenResponse;
    private final boolean optionalMsisdn;
    private final LoginState loginState;
    private final LoginAttemptUser currentLoginAttempt;
    private final boolean akaOff;
    private final boolean removeProgressSpinner;
    private final String previousCodeResponse;
    private final RemTransaction remTransaction;
    private final UserInfo userInfo;
    private final AuthCode authCode;

    /**
     * This is a positional constructor with 26 arguments, in an order that differs from the field
     * declarations above. Every call site (each withX method and Builder.build) must list its
     * arguments in exactly this order. Several booleans and Strings sit side by side, so swapping
     * two of them still compiles and quietly stores values in the wrong fields. No null checks
     * happen here; the class relies on every caller having validated its arguments already.
     */
    private ImmutableState(
            AppAction.Actions lastAction,
            LoginState loginState,
            boolean isAgentConnected,
            Context serviceContext,
            AccessToken accessToken,
            RemTransaction remTransaction,
            UserInfo userInfo,
            UserInfo userInfoNotMe,
            LoginAttemptUser currentLoginAttempt,
            DatInfo datInfo,
            NalOverride nalOverride,
            SitInfo sitInfo,
            AppToWeb appToWeb,
            boolean isMasterApp,
            boolean isAuthCode,
            AuthCode authCode,
            String deviceId,
            boolean progressClearBackground,
            boolean removeProgressSpinner,
            String previousTokenResponse,
            String previousCodeResponse,
            int countOfAttemptedDat,
            boolean optionalMsisdn,
            boolean akaOff,
            boolean shapeEnable,
            String UUID) {
        // These are plain assignments. The constructor is private and reachable only from code
        // that has already validated every argument.
        this.lastAction = lastAction;
        this.loginState = loginState;
        this.isAgentConnected = isAgentConnected;
        this.serviceContext = serviceContext;
        this.accessToken = accessToken;
        this.remTransaction = remTransaction;
        this.userInfo = userInfo;
        this.userInfoNotMe = userInfoNotMe;
        this.currentLoginAttempt = currentLoginAttempt;
        this.datInfo = datInfo;
        this.nalOverride = nalOverride;
        this.sitInfo = sitInfo;
        this.appToWeb = appToWeb;
        this.isMasterApp = isMasterApp;
        this.isAuthCode = isAuthCode;
        this.authCode = authCode;
        this.deviceId = deviceId;
        this.progressClearBackground = progressClearBackground;
        this.removeProgressSpinner = removeProgressSpinner;
        this.previousTokenResponse = previousTokenResponse;
        this.previousCodeResponse = previousCodeResponse;
        this.countOfAttemptedDat = countOfAttemptedDat;
        this.optionalMsisdn = optionalMsisdn;
        this.akaOff = akaOff;
        this.shapeEnable = shapeEnable;
        this.UUID = UUID;
    }

    /**
     * @return The value of the {@code lastAction} attribute
     */
    @Override
    public AppAction.Actions lastAction() {
        // Accessors return the stored reference without copying or wrapping it. Only the fields of
        // this class are fixed; the Context, AccessToken, UserInfo and other objects they point to
        // are shared with every copy made by the withX methods.
        return lastAction;
    }

    /**
     * @return The value of the {@code loginState} attribute
     */
    @Override
    public LoginState loginState() {
        return loginState;
    }

    /**
     * @return The value of the {@code isAgentConnected} attribute
     */
    @Override
    public boolean isAgentConnected() {
        return isAgentConnected;
    }

    /**
     * @return The value of the {@code serviceContext} attribute
     */
    @Override
    public Context serviceContext() {
        return serviceContext;
    }

    /**
     * @return The value of the {@code accessToken} attribute
     */
    @Override
    public AccessToken accessToken() {
        return accessToken;
    }

    /**
     * @return The value of the {@code remTransaction} attribute
     */
    @Override
    public RemTransaction remTransaction() {
        return remTransaction;
    }

    /**
     * @return The value of the {@code userInfo} attribute
     */
    @Override
    public UserInfo userInfo() {
        return userInfo;
    }

    /**
     * @return The value of the {@code userInfoNotMe} attribute
     */
    @Override
    public UserInfo userInfoNotMe() {
        return userInfoNotMe;
    }

    /**
     * @return The value of the {@code currentLoginAttempt} attribute
     */
    @Override
    public LoginAttemptUser currentLoginAttempt() {
        return currentLoginAttempt;
    }

    /**
     * @return The value of the {@code datInfo} attribute
     */
    @Override
    public DatInfo datInfo() {
        return datInfo;
    }

    /**
     * @return The value of the {@code nalOverride} attribute
     */
    @Override
    public NalOverride nalOverride() {
        return nalOverride;
    }

    /**
     * @return The value of the {@code sitInfo} attribute
     */
    @Override
    public SitInfo sitInfo() {
        return sitInfo;
    }

    /**
     * @return The value of the {@code appToWeb} attribute
     */
    @Override
    public AppToWeb appToWeb() {
        return appToWeb;
    }

    /**
     * @return The value of the {@code isMasterApp} attribute
     */
    @Override
    public boolean isMasterApp() {
        return isMasterApp;
    }

    /**
     * @return The value of the {@code isAuthCode} attribute
     */
    @Override
    public boolean isAuthCode() {
        return isAuthCode;
    }

    /**
     * @return The value of the {@code authCode} attribute
     */
    @Override
    public AuthCode authCode() {
        return authCode;
    }

    /**
     * @return The value of the {@code deviceId} attribute
     */
    @Override
    public String deviceId() {
        return deviceId;
    }

    /**
     * @return The value of the {@code progressClearBackground} attribute
     */
    @Override
    public boolean progressClearBackground() {
        return progressClearBackground;
    }

    /**
     * @return The value of the {@code removeProgressSpinner} attribute
     */
    @Override
    public boolean removeProgressSpinner() {
        return removeProgressSpinner;
    }

    /**
     * @return The value of the {@code previousTokenResponse} attribute
     */
    @Override
    public String previousTokenResponse() {
        return previousTokenResponse;
    }

    /**
     * @return The value of the {@code previousCodeResponse} attribute
     */
    @Override
    public String previousCodeResponse() {
        return previousCodeResponse;
    }

    /**
     * @return The value of the {@code countOfAttemptedDat} attribute
     */
    @Override
    public int countOfAttemptedDat() {
        return countOfAttemptedDat;
    }

    /**
     * @return The value of the {@code optionalMsisdn} attribute
     */
    @Override
    public boolean optionalMsisdn() {
        return optionalMsisdn;
    }

    /**
     * @return The value of the {@code akaOff} attribute
     */
    @Override
    public boolean akaOff() {
        return akaOff;
    }

    /**
     * @return The value of the {@code shapeEnable} attribute
     */
    @Override
    public boolean shapeEnable() {
        return shapeEnable;
    }

    /**
     * @return The value of the {@code UUID} attribute
     */
    @Override
    public String UUID() {
        return UUID;
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#lastAction() lastAction} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for lastAction
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withLastAction(AppAction.Actions value) {
        // This is a reference comparison, so an AppAction.Actions that is equal but a different
        // object still produces a new copy. The check runs before the null check. Because the
        // field is never null, a null argument always falls through and fails on the next line.
        if (this.lastAction == value) return this;
        // Validation happens before construction, so a failed call leaves this instance untouched
        // and creates nothing.
        AppAction.Actions newValue = requireNonNull(value, "lastAction");
        // The new value goes into the first argument; every other argument passes this instance's
        // value through unchanged.
        return new ImmutableState(
                newValue,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#loginState() loginState} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for loginState
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withLoginState(LoginState value) {
        // loginState follows the same pattern. An identical reference returns this, null throws
        // NullPointerException("loginState"), and anything else gives a copy differing only in the
        // second argument.
        if (this.loginState == value) return this;
        LoginState newValue = requireNonNull(value, "loginState");
        return new ImmutableState(
                this.lastAction,
                newValue,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#isAgentConnected() isAgentConnected} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for isAgentConnected
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withIsAgentConnected(boolean value) {
        // A primitive comparison needs no null handling. Calling withIsAgentConnected(true) on a
        // state that is already true returns the same object, so a caller can detect "no change"
        // with ==.
        if (this.isAgentConnected == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                value,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#serviceContext() serviceContext} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for serviceContext
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withServiceContext(Context value) {
        // Here the Context is compared by reference, while equals and hashCode use Context.equals.
        // A distinct Context that is equal still yields a new instance.
        if (this.serviceContext == value) return this;
        Context newValue = requireNonNull(value, "serviceContext");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                newValue,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#accessToken() accessToken} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for accessToken
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withAccessToken(AccessToken value) {
        // A newly created AccessToken object always produces a new state, even if its contents
        // match the current token, because only the reference is compared.
        if (this.accessToken == value) return this;
        AccessToken newValue = requireNonNull(value, "accessToken");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                newValue,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#remTransaction() remTransaction} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for remTransaction
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withRemTransaction(RemTransaction value) {
        // remTransaction follows the reference-check rule. The stored field cannot be null, so a
        // null argument is rejected after the comparison.
        if (this.remTransaction == value) return this;
        RemTransaction newValue = requireNonNull(value, "remTransaction");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                newValue,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#userInfo() userInfo} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for userInfo
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withUserInfo(UserInfo value) {
        // userInfo and userInfoNotMe share the type UserInfo. This method writes only the seventh
        // constructor argument and leaves userInfoNotMe as it was.
        if (this.userInfo == value) return this;
        UserInfo newValue = requireNonNull(value, "userInfo");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                newValue,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#userInfoNotMe() userInfoNotMe} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for userInfoNotMe
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withUserInfoNotMe(UserInfo value) {
        // This writes the eighth constructor argument. Calling withUserInfo by mistake also
        // compiles, because both methods take UserInfo.
        if (this.userInfoNotMe == value) return this;
        UserInfo newValue = requireNonNull(value, "userInfoNotMe");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                newValue,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#currentLoginAttempt() currentLoginAttempt} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for currentLoginAttempt
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withCurrentLoginAttempt(LoginAttemptUser value) {
        // Only currentLoginAttempt changes. Each withX call replaces exactly one attribute, so
        // related attributes need their own calls.
        if (this.currentLoginAttempt == value) return this;
        LoginAttemptUser newValue = requireNonNull(value, "currentLoginAttempt");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                newValue,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#datInfo() datInfo} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for datInfo
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withDatInfo(DatInfo value) {
        // Each withX call builds a full 26-argument copy, so chaining several of them allocates
        // one intermediate instance per changed attribute.
        if (this.datInfo == value) return this;
        DatInfo newValue = requireNonNull(value, "datInfo");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                newValue,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#nalOverride() nalOverride} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for nalOverride
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withNalOverride(NalOverride value) {
        // nalOverride is checked by reference first. An identical reference returns this, and null
        // throws NullPointerException("nalOverride").
        if (this.nalOverride == value) return this;
        NalOverride newValue = requireNonNull(value, "nalOverride");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                newValue,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#sitInfo() sitInfo} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for sitInfo
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withSitInfo(SitInfo value) {
        // sitInfo follows the same reference rule. An equal but separate SitInfo still creates a
        // new instance.
        if (this.sitInfo == value) return this;
        SitInfo newValue = requireNonNull(value, "sitInfo");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                newValue,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#appToWeb() appToWeb} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for appToWeb
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withAppToWeb(AppToWeb value) {
        // appToWeb follows the same reference rule. The new value goes into the thirteenth
        // constructor argument only.
        if (this.appToWeb == value) return this;
        AppToWeb newValue = requireNonNull(value, "appToWeb");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                newValue,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#isMasterApp() isMasterApp} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for isMasterApp
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withIsMasterApp(boolean value) {
        // A primitive comparison; an unchanged isMasterApp returns this.
        if (this.isMasterApp == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                value,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#isAuthCode() isAuthCode} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for isAuthCode
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withIsAuthCode(boolean value) {
        // isAuthCode is a boolean separate from the authCode object. Changing one through its
        // withX method leaves the other as it was.
        if (this.isAuthCode == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                value,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#authCode() authCode} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for authCode
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withAuthCode(AuthCode value) {
        // authCode is checked by reference. A null argument throws
        // NullPointerException("authCode") and no copy is made.
        if (this.authCode == value) return this;
        AuthCode newValue = requireNonNull(value, "authCode");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                newValue,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#deviceId() deviceId} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for deviceId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withDeviceId(String value) {
        // Unlike the object fields, the String fields are compared with equals, so an equal string
        // held in a different instance returns this and the old reference is kept. The stored
        // deviceId is never null, so equals(null) is false. A null argument therefore reaches
        // requireNonNull and throws NullPointerException("deviceId").
        if (this.deviceId.equals(value)) return this;
        String newValue = requireNonNull(value, "deviceId");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                newValue,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#progressClearBackground() progressClearBackground} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for progressClearBackground
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withProgressClearBackground(boolean value) {
        if (this.progressClearBackground == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                value,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#removeProgressSpinner() removeProgressSpinner} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for removeProgressSpinner
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withRemoveProgressSpinner(boolean value) {
        if (this.removeProgressSpinner == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                value,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#previousTokenResponse() previousTokenResponse} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for previousTokenResponse
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withPreviousTokenResponse(String value) {
        // previousTokenResponse follows the same rule as deviceId: equal content returns this, a
        // null argument throws NullPointerException("previousTokenResponse"), and anything else
        // yields a copy.
        if (this.previousTokenResponse.equals(value)) return this;
        String newValue = requireNonNull(value, "previousTokenResponse");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                newValue,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#previousCodeResponse() previousCodeResponse} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for previousCodeResponse
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withPreviousCodeResponse(String value) {
        // previousCodeResponse is compared by equals, like the other String fields. Passing the
        // same text again returns this instance unchanged.
        if (this.previousCodeResponse.equals(value)) return this;
        String newValue = requireNonNull(value, "previousCodeResponse");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                newValue,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#countOfAttemptedDat() countOfAttemptedDat} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for countOfAttemptedDat
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withCountOfAttemptedDat(int value) {
        // This is a plain int comparison with no range check. A caller computing count + 1 at
        // Integer.MAX_VALUE gets Integer.MIN_VALUE, which is stored and compared like any other
        // value.
        if (this.countOfAttemptedDat == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                value,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#optionalMsisdn() optionalMsisdn} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for optionalMsisdn
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withOptionalMsisdn(boolean value) {
        // optionalMsisdn is a primitive flag, so an unchanged value returns this and there is no
        // null case.
        if (this.optionalMsisdn == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                value,
                this.akaOff,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#akaOff() akaOff} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for akaOff
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withAkaOff(boolean value) {
        // akaOff is a primitive flag; only a real change allocates a new instance.
        if (this.akaOff == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                value,
                this.shapeEnable,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#shapeEnable() shapeEnable} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for shapeEnable
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withShapeEnable(boolean value) {
        // shapeEnable is a primitive flag; only a real change allocates a new instance.
        if (this.shapeEnable == value) return this;
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                value,
                this.UUID);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link State#UUID() UUID} attribute.
     * A value equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for UUID
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableState withUUID(String value) {
        // UUID is compared by equals. A new string with the same characters keeps the current
        // instance, and a null argument throws NullPointerException("UUID").
        if (this.UUID.equals(value)) return this;
        String newValue = requireNonNull(value, "UUID");
        return new ImmutableState(
                this.lastAction,
                this.loginState,
                this.isAgentConnected,
                this.serviceContext,
                this.accessToken,
                this.remTransaction,
                this.userInfo,
                this.userInfoNotMe,
                this.currentLoginAttempt,
                this.datInfo,
                this.nalOverride,
                this.sitInfo,
                this.appToWeb,
                this.isMasterApp,
                this.isAuthCode,
                this.authCode,
                this.deviceId,
                this.progressClearBackground,
                this.removeProgressSpinner,
                this.previousTokenResponse,
                this.previousCodeResponse,
                this.countOfAttemptedDat,
                this.optionalMsisdn,
                this.akaOff,
                this.shapeEnable,
                newValue);
    }

    /**
     * This instance is equal to all instances of {@code ImmutableState} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        // The identity shortcut makes equals reflexive without walking all 26 attributes.
        if (this == another) return true;
        // instanceof is false for null, so equals(null) returns false. Only another ImmutableState
        // can be equal; a different State implementation carrying identical values never compares
        // equal to this one.
        return another instanceof ImmutableState
                && equalTo((ImmutableState) another);
    }

    private boolean equalTo(ImmutableState another) {
        // No null guards are needed, because the Builder setters and the withX methods keep every
        // reference field non-null. Object fields use their own equals and primitives use ==, so
        // equality is only as deep as UserInfo, AccessToken, Context and the other types define
        // it. Any attribute compared here must also be folded into hashCode, or equal states could
        // hash differently.
        return lastAction.equals(another.lastAction)
                && loginState.equals(another.loginState)
                && isAgentConnected == another.isAgentConnected
                && serviceContext.equals(another.serviceContext)
                && accessToken.equals(another.accessToken)
                && remTransaction.equals(another.remTransaction)
                && userInfo.equals(another.userInfo)
                && userInfoNotMe.equals(another.userInfoNotMe)
                && currentLoginAttempt.equals(another.currentLoginAttempt)
                && datInfo.equals(another.datInfo)
                && nalOverride.equals(another.nalOverride)
                && sitInfo.equals(another.sitInfo)
                && appToWeb.equals(another.appToWeb)
                && isMasterApp == another.isMasterApp
                && isAuthCode == another.isAuthCode
                && authCode.equals(another.authCode)
                && deviceId.equals(another.deviceId)
                && progressClearBackground == another.progressClearBackground
                && removeProgressSpinner == another.removeProgressSpinner
                && previousTokenResponse.equals(another.previousTokenResponse)
                && previousCodeResponse.equals(another.previousCodeResponse)
                && countOfAttemptedDat == another.countOfAttemptedDat
                && optionalMsisdn == another.optionalMsisdn
                && akaOff == another.akaOff
                && shapeEnable == another.shapeEnable
                && UUID.equals(another.UUID);
    }

    /**
     * Computes a hash code from attributes: {@code lastAction}, {@code loginState}, {@code isAgentConnected}, {@code serviceContext}, {@code accessToken}, {@code remTransaction}, {@code userInfo}, {@code userInfoNotMe}, {@code currentLoginAttempt}, {@code datInfo}, {@code nalOverride}, {@code sitInfo}, {@code appToWeb}, {@code isMasterApp}, {@code isAuthCode}, {@code authCode}, {@code deviceId}, {@code progressClearBackground}, {@code removeProgressSpinner}, {@code previousTokenResponse}, {@code previousCodeResponse}, {@code countOfAttemptedDat}, {@code optionalMsisdn}, {@code akaOff}, {@code shapeEnable}, {@code UUID}.
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // The seed 527 equals 17 * 31. Each following step multiplies the running value by 17 and
        // adds the next attribute's hash, in the same order as equalTo. For example, if lastAction
        // hashed to 3 and loginState to 5, h would be 530 after this line and 530 * 17 + 5 = 9015
        // after the next. Int overflow wraps silently, which is acceptable for a hash. Reordering
        // the steps changes every hash value, but equal states still hash alike.
        int h = 527 + lastAction.hashCode();
        h = h * 17 + loginState.hashCode();
        // Boolean.hashCode is 1231 for true and 1237 for false, so flipping any flag changes the
        // result.
        h = h * 17 + Boolean.hashCode(isAgentConnected);
        // Context's own hashCode is used, which matches the Context.equals call in equalTo.
        h = h * 17 + serviceContext.hashCode();
        h = h * 17 + accessToken.hashCode();
        h = h * 17 + remTransaction.hashCode();
        h = h * 17 + userInfo.hashCode();
        h = h * 17 + userInfoNotMe.hashCode();
        h = h * 17 + currentLoginAttempt.hashCode();
        h = h * 17 + datInfo.hashCode();
        h = h * 17 + nalOverride.hashCode();
        h = h * 17 + sitInfo.hashCode();
        h = h * 17 + appToWeb.hashCode();
        h = h * 17 + Boolean.hashCode(isMasterApp);
        h = h * 17 + Boolean.hashCode(isAuthCode);
        h = h * 17 + authCode.hashCode();
        h = h * 17 + deviceId.hashCode();
        h = h * 17 + Boolean.hashCode(progressClearBackground);
        h = h * 17 + Boolean.hashCode(removeProgressSpinner);
        h = h * 17 + previousTokenResponse.hashCode();
        h = h * 17 + previousCodeResponse.hashCode();
        // The count is added directly, so a value of 0 adds nothing at this step beyond the
        // multiplication.
        h = h * 17 + countOfAttemptedDat;
        h = h * 17 + Boolean.hashCode(optionalMsisdn);
        h = h * 17 + Boolean.hashCode(akaOff);
        h = h * 17 + Boolean.hashCode(shapeEnable);
        h = h * 17 + UUID.hashCode();
        return h;
    }

    /**
     * Prints the immutable value {@code State} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        // The label is "State", not the class name. Every attribute is printed through its own
        // toString, including accessToken, authCode, deviceId and both previous response strings,
        // so anything that prints a State prints those values too.
        return "State{"
                + "lastAction=" + lastAction
                + ", loginState=" + loginState
                + ", isAgentConnected=" + isAgentConnected
                + ", serviceContext=" + serviceContext
                + ", accessToken=" + accessToken
                + ", remTransaction=" + remTransaction
                + ", userInfo=" + userInfo
                + ", userInfoNotMe=" + userInfoNotMe
                + ", currentLoginAttempt=" + currentLoginAttempt
                + ", datInfo=" + datInfo
                + ", nalOverride=" + nalOverride
                + ", sitInfo=" + sitInfo
                + ", appToWeb=" + appToWeb
                + ", isMasterApp=" + isMasterApp
                + ", isAuthCode=" + isAuthCode
                + ", authCode=" + authCode
                + ", deviceId=" + deviceId
                + ", progressClearBackground=" + progressClearBackground
                + ", removeProgressSpinner=" + removeProgressSpinner
                + ", previousTokenResponse=" + previousTokenResponse
                + ", previousCodeResponse=" + previousCodeResponse
                + ", countOfAttemptedDat=" + countOfAttemptedDat
                + ", optionalMsisdn=" + optionalMsisdn
                + ", akaOff=" + akaOff
                + ", shapeEnable=" + shapeEnable
                + ", UUID=" + UUID
                + "}";
    }

    /**
     * Creates an immutable copy of a {@link State} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable State instance
     */
    public static ImmutableState copyOf(State instance) {
        // An ImmutableState cannot change, so it is returned as is and no new object is created.
        if (instance instanceof ImmutableState) {
            return (ImmutableState) instance;
        }
        // Any other State is rebuilt through the Builder. A null instance fails inside from() with
        // NullPointerException("instance"). An accessor that returns null fails with that
        // attribute's name before build runs.
        return ImmutableState.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link ImmutableState ImmutableState}.
     * <pre>
     * ImmutableState.builder()
     *    .lastAction(com.valsaro.tmoid.sdk.impl.store.AppAction.Actions) // required {@link State#lastAction() lastAction}
     *    .loginState(com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState) // required {@link State#loginState() loginState}
     *    .isAgentConnected(boolean) // required {@link State#isAgentConnected() isAgentConnected}
     *    .serviceContext(android.content.Context) // required {@link State#serviceContext() serviceContext}
     *    .accessToken(com.valsaro.tmoid.sdk.AccessToken) // required {@link State#accessToken() accessToken}
     *    .remTransaction(com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction) // required {@link State#remTransaction() remTransaction}
     *    .userInfo(com.valsaro.tmoid.sdk.impl.store.UserInfo) // required {@link State#userInfo() userInfo}
     *    .userInfoNotMe(com.valsaro.tmoid.sdk.impl.store.UserInfo) // required {@link State#userInfoNotMe() userInfoNotMe}
     *    .currentLoginAttempt(com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser) // required {@link State#currentLoginAttempt() currentLoginAttempt}
     *    .datInfo(com.valsaro.tmoid.sdk.impl.store.DatInfo) // required {@link State#datInfo() datInfo}
     *    .nalOverride(com.valsaro.tmoid.sdk.NalOverride) // required {@link State#nalOverride() nalOverride}
     *    .sitInfo(com.valsaro.tmoid.sdk.impl.store.SitInfo) // required {@link State#sitInfo() sitInfo}
     *    .appToWeb(com.valsaro.tmoid.sdk.impl.store.AppToWeb) // required {@link State#appToWeb() appToWeb}
     *    .isMasterApp(boolean) // required {@link State#isMasterApp() isMasterApp}
     *    .isAuthCode(boolean) // required {@link State#isAuthCode() isAuthCode}
     *    .authCode(com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode) // required {@link State#authCode() authCode}
     *    .deviceId(String) // required {@link State#deviceId() deviceId}
     *    .progressClearBackground(boolean) // required {@link State#progressClearBackground() progressClearBackground}
     *    .removeProgressSpinner(boolean) // required {@link State#removeProgressSpinner() removeProgressSpinner}
     *    .previousTokenResponse(String) // required {@link State#previousTokenResponse() previousTokenResponse}
     *    .previousCodeResponse(String) // required {@link State#previousCodeResponse() previousCodeResponse}
     *    .countOfAttemptedDat(int) // required {@link State#countOfAttemptedDat() countOfAttemptedDat}
     *    .optionalMsisdn(boolean) // required {@link State#optionalMsisdn() optionalMsisdn}
     *    .akaOff(boolean) // required {@link State#akaOff() akaOff}
     *    .shapeEnable(boolean) // required {@link State#shapeEnable() shapeEnable}
     *    .UUID(String) // required {@link State#UUID() UUID}
     *    .build();
     * </pre>
     * @return A new ImmutableState builder
     */
    public static ImmutableState.Builder builder() {
        // Each call returns a fresh builder with all 26 required bits set.
        return new ImmutableState.Builder();
    }

    /**
     * This throws a NullPointerException whose message is just the attribute name. It returns the
     * argument so it can be used inline in an assignment.
     */
    private static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * Builds instances of type {@link ImmutableState ImmutableState}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    public static final class Builder {
        /**
         * There is one bit per attribute, in constructor order, from bit 0 (0x1) up to bit 25
         * (0x2000000). A long leaves room for up to 64 attributes with this scheme.
         */
        private static final long INIT_BIT_LAST_ACTION = 0x1L;
        private static final long INIT_BIT_LOGIN_STATE = 0x2L;
        private static final long INIT_BIT_IS_AGENT_CONNECTED = 0x4L;
        private static final long INIT_BIT_SERVICE_CONTEXT = 0x8L;
        private static final long INIT_BIT_ACCESS_TOKEN = 0x10L;
        private static final long INIT_BIT_REM_TRANSACTION = 0x20L;
        private static final long INIT_BIT_USER_INFO = 0x40L;
        private static final long INIT_BIT_USER_INFO_NOT_ME = 0x80L;
        private static final long INIT_BIT_CURRENT_LOGIN_ATTEMPT = 0x100L;
        private static final long INIT_BIT_DAT_INFO = 0x200L;
        private static final long INIT_BIT_NAL_OVERRIDE = 0x400L;
        private static final long INIT_BIT_SIT_INFO = 0x800L;
        private static final long INIT_BIT_APP_TO_WEB = 0x1000L;
        private static final long INIT_BIT_IS_MASTER_APP = 0x2000L;
        private static final long INIT_BIT_IS_AUTH_CODE = 0x4000L;
        private static final long INIT_BIT_AUTH_CODE = 0x8000L;
        private static final long INIT_BIT_DEVICE_ID = 0x10000L;
        private static final long INIT_BIT_PROGRESS_CLEAR_BACKGROUND = 0x20000L;
        private static final long INIT_BIT_REMOVE_PROGRESS_SPINNER = 0x40000L;
        private static final long INIT_BIT_PREVIOUS_TOKEN_RESPONSE = 0x80000L;
        private static final long INIT_BIT_PREVIOUS_CODE_RESPONSE = 0x100000L;
        private static final long INIT_BIT_COUNT_OF_ATTEMPTED_DAT = 0x200000L;
        private static final long INIT_BIT_OPTIONAL_MSISDN = 0x400000L;
        private static final long INIT_BIT_AKA_OFF = 0x800000L;
        private static final long INIT_BIT_SHAPE_ENABLE = 0x1000000L;
        /**
         * This is the highest bit in use; the start value of initBits must cover it.
         */
        private static final long INIT_BIT_U_U_I_D = 0x2000000L;
        /**
         * 0x3ffffff has the low 26 bits set (2^26 - 1 = 67108863), which is exactly the OR of
         * every INIT_BIT constant above. Each setter clears its own bit, and build succeeds only
         * once the value reaches zero. A new attribute needs a new bit (0x4000000) and this start
         * value widened to 0x7ffffff. Otherwise its setter could clear a bit that was never set,
         * and a missing value would go unreported.
         */
        private long initBits = 0x3ffffffL;

        private AppAction.Actions lastAction;
        private LoginState loginState;
        /**
         * Primitive fields start at false or 0, but that default does not count as set. build
         * still fails until isAgentConnected(...) and every other primitive setter has been called
         * explicitly.
         */
        private boolean isAgentConnected;
        private Context serviceContext;
        private AccessToken accessToken;
        private RemTransaction remTransaction;
        private UserInfo userInfo;
        private UserInfo userInfoNotMe;
        private LoginAttemptUser currentLoginAttempt;
        private DatInfo datInfo;
        private NalOverride nalOverride;
        private SitInfo sitInfo;
        private AppToWeb appToWeb;
        private boolean isMasterApp;
        private boolean isAuthCode;
        private AuthCode authCode;
        private String deviceId;
        private boolean progressClearBackground;
        private boolean removeProgressSpinner;
        private String previousTokenResponse;
        private String previousCodeResponse;
        private int countOfAttemptedDat;
        private boolean optionalMsisdn;
        private boolean akaOff;
        private boolean shapeEnable;
        private String UUID;

        /**
         * The constructor is private, so builders are obtained only through
         * ImmutableState.builder().
         */
        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code State} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(State instance) {
            // A null source is rejected before any attribute on this builder is touched.
            requireNonNull(instance, "instance");
            // Each value goes through the public setter, so copied values get the same null check
            // and bit clearing as manual calls. If an accessor returns null, the exception leaves
            // the earlier attributes already set on this builder. Values set before from() are
            // overwritten, and setters called after from() override the copied values.
            lastAction(instance.lastAction());
            loginState(instance.loginState());
            isAgentConnected(instance.isAgentConnected());
            serviceContext(instance.serviceContext());
            accessToken(instance.accessToken());
            remTransaction(instance.remTransaction());
            userInfo(instance.userInfo());
            userInfoNotMe(instance.userInfoNotMe());
            currentLoginAttempt(instance.currentLoginAttempt());
            datInfo(instance.datInfo());
            nalOverride(instance.nalOverride());
            sitInfo(instance.sitInfo());
            appToWeb(instance.appToWeb());
            isMasterApp(instance.isMasterApp());
            isAuthCode(instance.isAuthCode());
            authCode(instance.authCode());
            deviceId(instance.deviceId());
            progressClearBackground(instance.progressClearBackground());
            removeProgressSpinner(instance.removeProgressSpinner());
            previousTokenResponse(instance.previousTokenResponse());
            previousCodeResponse(instance.previousCodeResponse());
            countOfAttemptedDat(instance.countOfAttemptedDat());
            optionalMsisdn(instance.optionalMsisdn());
            akaOff(instance.akaOff());
            shapeEnable(instance.shapeEnable());
            UUID(instance.UUID());
            return this;
        }

        /**
         * Initializes the value for the {@link State#lastAction() lastAction} attribute.
         * @param lastAction The value for lastAction 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder lastAction(AppAction.Actions lastAction) {
            // Null is rejected before the bit is cleared, so a failed call leaves lastAction still
            // counted as missing.
            this.lastAction = requireNonNull(lastAction, "lastAction");
            // Clearing a bit that is already clear has no effect, so calling a setter twice is
            // allowed and the last value wins.
            initBits &= ~INIT_BIT_LAST_ACTION;
            return this;
        }

        /**
         * Initializes the value for the {@link State#loginState() loginState} attribute.
         * @param loginState The value for loginState 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder loginState(LoginState loginState) {
            this.loginState = requireNonNull(loginState, "loginState");
            initBits &= ~INIT_BIT_LOGIN_STATE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#isAgentConnected() isAgentConnected} attribute.
         * @param isAgentConnected The value for isAgentConnected 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder isAgentConnected(boolean isAgentConnected) {
            // Primitive setters do no validation; the call itself is what marks the attribute as
            // set.
            this.isAgentConnected = isAgentConnected;
            initBits &= ~INIT_BIT_IS_AGENT_CONNECTED;
            return this;
        }

        /**
         * Initializes the value for the {@link State#serviceContext() serviceContext} attribute.
         * @param serviceContext The value for serviceContext 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder serviceContext(Context serviceContext) {
            this.serviceContext = requireNonNull(serviceContext, "serviceContext");
            initBits &= ~INIT_BIT_SERVICE_CONTEXT;
            return this;
        }

        /**
         * Initializes the value for the {@link State#accessToken() accessToken} attribute.
         * @param accessToken The value for accessToken 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder accessToken(AccessToken accessToken) {
            this.accessToken = requireNonNull(accessToken, "accessToken");
            initBits &= ~INIT_BIT_ACCESS_TOKEN;
            return this;
        }

        /**
         * Initializes the value for the {@link State#remTransaction() remTransaction} attribute.
         * @param remTransaction The value for remTransaction 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder remTransaction(RemTransaction remTransaction) {
            this.remTransaction = requireNonNull(remTransaction, "remTransaction");
            initBits &= ~INIT_BIT_REM_TRANSACTION;
            return this;
        }

        /**
         * Initializes the value for the {@link State#userInfo() userInfo} attribute.
         * @param userInfo The value for userInfo 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder userInfo(UserInfo userInfo) {
            this.userInfo = requireNonNull(userInfo, "userInfo");
            initBits &= ~INIT_BIT_USER_INFO;
            return this;
        }

        /**
         * Initializes the value for the {@link State#userInfoNotMe() userInfoNotMe} attribute.
         * @param userInfoNotMe The value for userInfoNotMe 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder userInfoNotMe(UserInfo userInfoNotMe) {
            this.userInfoNotMe = requireNonNull(userInfoNotMe, "userInfoNotMe");
            initBits &= ~INIT_BIT_USER_INFO_NOT_ME;
            return this;
        }

        /**
         * Initializes the value for the {@link State#currentLoginAttempt() currentLoginAttempt} attribute.
         * @param currentLoginAttempt The value for currentLoginAttempt 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder currentLoginAttempt(LoginAttemptUser currentLoginAttempt) {
            this.currentLoginAttempt = requireNonNull(currentLoginAttempt, "currentLoginAttempt");
            initBits &= ~INIT_BIT_CURRENT_LOGIN_ATTEMPT;
            return this;
        }

        /**
         * Initializes the value for the {@link State#datInfo() datInfo} attribute.
         * @param datInfo The value for datInfo 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder datInfo(DatInfo datInfo) {
            this.datInfo = requireNonNull(datInfo, "datInfo");
            initBits &= ~INIT_BIT_DAT_INFO;
            return this;
        }

        /**
         * Initializes the value for the {@link State#nalOverride() nalOverride} attribute.
         * @param nalOverride The value for nalOverride 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder nalOverride(NalOverride nalOverride) {
            this.nalOverride = requireNonNull(nalOverride, "nalOverride");
            initBits &= ~INIT_BIT_NAL_OVERRIDE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#sitInfo() sitInfo} attribute.
         * @param sitInfo The value for sitInfo 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder sitInfo(SitInfo sitInfo) {
            this.sitInfo = requireNonNull(sitInfo, "sitInfo");
            initBits &= ~INIT_BIT_SIT_INFO;
            return this;
        }

        /**
         * Initializes the value for the {@link State#appToWeb() appToWeb} attribute.
         * @param appToWeb The value for appToWeb 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder appToWeb(AppToWeb appToWeb) {
            this.appToWeb = requireNonNull(appToWeb, "appToWeb");
            initBits &= ~INIT_BIT_APP_TO_WEB;
            return this;
        }

        /**
         * Initializes the value for the {@link State#isMasterApp() isMasterApp} attribute.
         * @param isMasterApp The value for isMasterApp 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder isMasterApp(boolean isMasterApp) {
            this.isMasterApp = isMasterApp;
            initBits &= ~INIT_BIT_IS_MASTER_APP;
            return this;
        }

        /**
         * Initializes the value for the {@link State#isAuthCode() isAuthCode} attribute.
         * @param isAuthCode The value for isAuthCode 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder isAuthCode(boolean isAuthCode) {
            this.isAuthCode = isAuthCode;
            initBits &= ~INIT_BIT_IS_AUTH_CODE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#authCode() authCode} attribute.
         * @param authCode The value for authCode 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder authCode(AuthCode authCode) {
            this.authCode = requireNonNull(authCode, "authCode");
            initBits &= ~INIT_BIT_AUTH_CODE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#deviceId() deviceId} attribute.
         * @param deviceId The value for deviceId 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder deviceId(String deviceId) {
            // deviceId must be non-null here because withDeviceId and equalTo call deviceId.equals
            // without a guard.
            this.deviceId = requireNonNull(deviceId, "deviceId");
            initBits &= ~INIT_BIT_DEVICE_ID;
            return this;
        }

        /**
         * Initializes the value for the {@link State#progressClearBackground() progressClearBackground} attribute.
         * @param progressClearBackground The value for progressClearBackground 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder progressClearBackground(boolean progressClearBackground) {
            this.progressClearBackground = progressClearBackground;
            initBits &= ~INIT_BIT_PROGRESS_CLEAR_BACKGROUND;
            return this;
        }

        /**
         * Initializes the value for the {@link State#removeProgressSpinner() removeProgressSpinner} attribute.
         * @param removeProgressSpinner The value for removeProgressSpinner 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder removeProgressSpinner(boolean removeProgressSpinner) {
            this.removeProgressSpinner = removeProgressSpinner;
            initBits &= ~INIT_BIT_REMOVE_PROGRESS_SPINNER;
            return this;
        }

        /**
         * Initializes the value for the {@link State#previousTokenResponse() previousTokenResponse} attribute.
         * @param previousTokenResponse The value for previousTokenResponse 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder previousTokenResponse(String previousTokenResponse) {
            // This field must be non-null because withPreviousTokenResponse calls equals on it
            // directly.
            this.previousTokenResponse = requireNonNull(previousTokenResponse, "previousTokenResponse");
            initBits &= ~INIT_BIT_PREVIOUS_TOKEN_RESPONSE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#previousCodeResponse() previousCodeResponse} attribute.
         * @param previousCodeResponse The value for previousCodeResponse 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder previousCodeResponse(String previousCodeResponse) {
            this.previousCodeResponse = requireNonNull(previousCodeResponse, "previousCodeResponse");
            initBits &= ~INIT_BIT_PREVIOUS_CODE_RESPONSE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#countOfAttemptedDat() countOfAttemptedDat} attribute.
         * @param countOfAttemptedDat The value for countOfAttemptedDat 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder countOfAttemptedDat(int countOfAttemptedDat) {
            // Any int is accepted, including negative values.
            this.countOfAttemptedDat = countOfAttemptedDat;
            initBits &= ~INIT_BIT_COUNT_OF_ATTEMPTED_DAT;
            return this;
        }

        /**
         * Initializes the value for the {@link State#optionalMsisdn() optionalMsisdn} attribute.
         * @param optionalMsisdn The value for optionalMsisdn 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder optionalMsisdn(boolean optionalMsisdn) {
            this.optionalMsisdn = optionalMsisdn;
            initBits &= ~INIT_BIT_OPTIONAL_MSISDN;
            return this;
        }

        /**
         * Initializes the value for the {@link State#akaOff() akaOff} attribute.
         * @param akaOff The value for akaOff 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder akaOff(boolean akaOff) {
            this.akaOff = akaOff;
            initBits &= ~INIT_BIT_AKA_OFF;
            return this;
        }

        /**
         * Initializes the value for the {@link State#shapeEnable() shapeEnable} attribute.
         * @param shapeEnable The value for shapeEnable 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder shapeEnable(boolean shapeEnable) {
            this.shapeEnable = shapeEnable;
            initBits &= ~INIT_BIT_SHAPE_ENABLE;
            return this;
        }

        /**
         * Initializes the value for the {@link State#UUID() UUID} attribute.
         * @param UUID The value for UUID 
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder UUID(String UUID) {
            // UUID must be non-null here because withUUID, equalTo and hashCode all call methods
            // on it without a guard.
            this.UUID = requireNonNull(UUID, "UUID");
            initBits &= ~INIT_BIT_U_U_I_D;
            return this;
        }

        /**
         * Builds a new {@link ImmutableState ImmutableState}.
         * @return An immutable instance of State
         * @throws IllegalStateException if any required attributes are missing
         */
        public ImmutableState build() {
            // Any bit still set means that attribute's setter was never called, and nothing is
            // constructed. The builder is left as it was, so the missing values can still be
            // supplied and build called again.
            if (initBits != 0) {
                throw new IllegalStateException(formatRequiredAttributesMessage());
            }
            // The arguments must follow the constructor's order exactly. The builder keeps its
            // values after build, so calling build again produces another instance from the
            // current values.
            return new ImmutableState(
                    lastAction,
                    loginState,
                    isAgentConnected,
                    serviceContext,
                    accessToken,
                    remTransaction,
                    userInfo,
                    userInfoNotMe,
                    currentLoginAttempt,
                    datInfo,
                    nalOverride,
                    sitInfo,
                    appToWeb,
                    isMasterApp,
                    isAuthCode,
                    authCode,
                    deviceId,
                    progressClearBackground,
                    removeProgressSpinner,
                    previousTokenResponse,
                    previousCodeResponse,
                    countOfAttemptedDat,
                    optionalMsisdn,
                    akaOff,
                    shapeEnable,
                    UUID);
        }

        /**
         * This runs only when build fails. The bits are tested in constructor order, so missing
         * names are listed in that order, not in the order the setters were skipped.
         */
        private String formatRequiredAttributesMessage() {
            List<String> attributes = new ArrayList<>();
            if ((initBits & INIT_BIT_LAST_ACTION) != 0) attributes.add("lastAction");
            if ((initBits & INIT_BIT_LOGIN_STATE) != 0) attributes.add("loginState");
            if ((initBits & INIT_BIT_IS_AGENT_CONNECTED) != 0) attributes.add("isAgentConnected");
            if ((initBits & INIT_BIT_SERVICE_CONTEXT) != 0) attributes.add("serviceContext");
            if ((initBits & INIT_BIT_ACCESS_TOKEN) != 0) attributes.add("accessToken");
            if ((initBits & INIT_BIT_REM_TRANSACTION) != 0) attributes.add("remTransaction");
            if ((initBits & INIT_BIT_USER_INFO) != 0) attributes.add("userInfo");
            if ((initBits & INIT_BIT_USER_INFO_NOT_ME) != 0) attributes.add("userInfoNotMe");
            if ((initBits & INIT_BIT_CURRENT_LOGIN_ATTEMPT) != 0) attributes.add("currentLoginAttempt");
            if ((initBits & INIT_BIT_DAT_INFO) != 0) attributes.add("datInfo");
            if ((initBits & INIT_BIT_NAL_OVERRIDE) != 0) attributes.add("nalOverride");
            if ((initBits & INIT_BIT_SIT_INFO) != 0) attributes.add("sitInfo");
            if ((initBits & INIT_BIT_APP_TO_WEB) != 0) attributes.add("appToWeb");
            if ((initBits & INIT_BIT_IS_MASTER_APP) != 0) attributes.add("isMasterApp");
            if ((initBits & INIT_BIT_IS_AUTH_CODE) != 0) attributes.add("isAuthCode");
            if ((initBits & INIT_BIT_AUTH_CODE) != 0) attributes.add("authCode");
            if ((initBits & INIT_BIT_DEVICE_ID) != 0) attributes.add("deviceId");
            if ((initBits & INIT_BIT_PROGRESS_CLEAR_BACKGROUND) != 0) attributes.add("progressClearBackground");
            if ((initBits & INIT_BIT_REMOVE_PROGRESS_SPINNER) != 0) attributes.add("removeProgressSpinner");
            if ((initBits & INIT_BIT_PREVIOUS_TOKEN_RESPONSE) != 0) attributes.add("previousTokenResponse");
            if ((initBits & INIT_BIT_PREVIOUS_CODE_RESPONSE) != 0) attributes.add("previousCodeResponse");
            if ((initBits & INIT_BIT_COUNT_OF_ATTEMPTED_DAT) != 0) attributes.add("countOfAttemptedDat");
            if ((initBits & INIT_BIT_OPTIONAL_MSISDN) != 0) attributes.add("optionalMsisdn");
            if ((initBits & INIT_BIT_AKA_OFF) != 0) attributes.add("akaOff");
            if ((initBits & INIT_BIT_SHAPE_ENABLE) != 0) attributes.add("shapeEnable");
            if ((initBits & INIT_BIT_U_U_I_D) != 0) attributes.add("UUID");
            // For example, a builder with everything set except akaOff and UUID produces "Cannot
            // build State, some of required attributes are not set [akaOff, UUID]".
            return "Cannot build State, some of required attributes are not set " + attributes;
        }
    }
}
