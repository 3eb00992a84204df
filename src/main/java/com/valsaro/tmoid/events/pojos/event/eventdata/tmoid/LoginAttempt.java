/*
 * Login-attempt event that adds three strings to the fields of LoginEvent, which Gson writes under
 * snake_case keys. Each with-method sets one field and returns this, so an attempt can be built in
 * one chained expression.
 */
package com.valsaro.tmoid.events.pojos.event.eventdata.tmoid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;

/**
 * A login started. LoginOutcome, with the same transaction id, reports how it ended.
 */
public class LoginAttempt extends LoginEvent {
    @SerializedName("login_trans_id")
    @Expose
    private String loginTransId;
    @SerializedName("login_type")
    @Expose
    private String loginType;
    @SerializedName("token_type")
    @Expose
    private String tokenType;

    public LoginAttempt withLoginTransId(String loginTransId) {
        this.loginTransId = loginTransId;
        return this;
    }

    public LoginAttempt withLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginAttempt withTokenType(String tokenType) {
        this.tokenType = tokenType;
        return this;
    }

    /**
     * Calls the parent setter but returns this typed as LoginAttempt, so the chain can still reach
     * this class's setters after withTmoidSdk.
     */
    @Override
    public LoginAttempt withTmoidSdk(SoftwareInfo tmoidSdk) {
        super.withTmoidSdk(tmoidSdk);
        return this;
    }
}
