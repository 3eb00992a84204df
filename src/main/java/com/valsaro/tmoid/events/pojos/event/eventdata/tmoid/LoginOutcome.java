/*
 * Gson model for the result of a login attempt, added to the SDK info it inherits from LoginEvent.
 * It holds a transaction id, the login and token types, a success flag, a failure reason and a
 * duration. Setters change the object, and the with-methods do the same and then return it for
 * chaining.
 */
package com.valsaro.tmoid.events.pojos.event.eventdata.tmoid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginOutcome extends LoginEvent {
    @SerializedName("login_trans_id")
    @Expose
    private String loginTransId;
    @SerializedName("login_type")
    @Expose
    private String loginType;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    /**
     * Boxed types let a value stay unset; Gson leaves out null fields unless serializeNulls is
     * turned on.
     */
    @SerializedName("login_succeeded")
    @Expose
    private Boolean loginSucceeded;
    @SerializedName("login_fail_reason")
    @Expose
    private String loginFailReason;
    @Expose
    private Long duration;

    public String getLoginTransId() {
        return loginTransId;
    }

    public void setLoginTransId(String loginTransId) {
        this.loginTransId = loginTransId;
    }

    public LoginOutcome withLoginTransId(String loginTransId) {
        this.loginTransId = loginTransId;
        return this;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public LoginOutcome withLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public LoginOutcome withTokenType(String tokenType) {
        this.tokenType = tokenType;
        return this;
    }

    public Boolean getLoginSucceeded() {
        return loginSucceeded;
    }

    public void setLoginSucceeded(Boolean loginSucceeded) {
        this.loginSucceeded = loginSucceeded;
    }

    public LoginOutcome withLoginSucceeded(Boolean loginSucceeded) {
        this.loginSucceeded = loginSucceeded;
        return this;
    }

    public String getLoginFailReason() {
        return loginFailReason;
    }

    public void setLoginFailReason(String loginFailReason) {
        this.loginFailReason = loginFailReason;
    }

    public LoginOutcome withLoginFailReason(String loginFailReason) {
        this.loginFailReason = loginFailReason;
        return this;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /**
     * The inherited withAnalyticsSdk and withTmoidSdk return LoginEvent, so place these
     * LoginOutcome with-calls before them in a chain to keep access to the subclass methods.
     */
    public LoginOutcome withDuration(Long duration) {
        this.duration = duration;
        return this;
    }

}
