/*
 * Gson model for login event data that adds descriptions of the analytics and tmoid SDK software
 * to the session data it inherits, each settable through a setter or a chaining with-method.
 */
package com.valsaro.tmoid.events.pojos.event.eventdata.tmoid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

public class LoginEvent extends EventDataWithSession {

    @SerializedName("analytics_sdk")
    @Expose
    private SoftwareInfo analyticsSdk;

    @SerializedName("tmoid_sdk")
    @Expose
    private SoftwareInfo tmoidSdk;

    public SoftwareInfo getAnalyticsSdk() {
        return analyticsSdk;
    }

    public void setAnalyticsSdk(SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
    }

    /**
     * Returns the receiver typed as LoginEvent even when it is a LoginOutcome, so a chain loses
     * the subclass type after this call.
     */
    public LoginEvent withAnalyticsSdk(SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
        return this;
    }

    public SoftwareInfo getTmoidSdk() {
        return tmoidSdk;
    }

    public void setTmoidSdk(SoftwareInfo tmoidSdk) {
        this.tmoidSdk = tmoidSdk;
    }

    public LoginEvent withTmoidSdk(SoftwareInfo tmoidSdk) {
        this.tmoidSdk = tmoidSdk;
        return this;
    }
}
