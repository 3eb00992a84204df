/*
 * Carries an install referrer string and two timestamps from a Builder into an object that is both
 * passed to EventRestructuring and turned into JSON. All three Builder setters are optional and
 * return the builder for chaining; any value not set stays null. The getters hand back the stored
 * values, including the Date objects themselves.
 */
package com.valsaro.pr.analyticssdk.sdk.event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

import java.util.Date;

public class InstallReferrerDetailsInfo {

    private String installReferrer;
    private Date installBeginTime;
    private Date referrerClickTimestamp;

    /**
     * Only Builder can call this, so the fields are set once here and are read afterwards only
     * through the getters.
     */
    private InstallReferrerDetailsInfo(Builder builder) {

        this.installBeginTime = builder.installBeginTime;
        this.installReferrer = builder.installReferrer;
        this.referrerClickTimestamp = builder.referrerClickTimestamp;
    }
    public String getInstallReferrer() {
        return installReferrer;
    }

    public Date getInstallBeginTime() {
        return installBeginTime;
    }

    public Date getReferrerClickTimeStamp() {
        return referrerClickTimestamp;
    }

    /**
     * Gson writes the fields under their Java names, leaves out null ones and formats Date values
     * with its default date format, so the output holds formatted strings rather than epoch
     * numbers. JsonParser then turns that text back into a JsonObject.
     */
    public JsonObject toJson() {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        return (JsonObject) new JsonParser().parse(json);
    }

    /**
     * Builder class for {@link InstallReferrerDetailsInfo}
     */

    public static class Builder {
        private Date installBeginTime;
        private String installReferrer;
        private Date referrerClickTimestamp;

        public Builder installReferrer(String installReferrer) {
            this.installReferrer = installReferrer;
            return this;
        }

        public Builder installBeginTime(Date installBeginTime) {
            this.installBeginTime = installBeginTime;
            return this;
        }

        public Builder referrerClickTimestamp(Date referrerClickTimestamp) {
            this.referrerClickTimestamp = referrerClickTimestamp;
            return this;
        }

        /**
         * Two separate instances are built from the same builder state: one goes to
         * EventRestructuring and the other supplies the returned JSON, so both carry equal values.
         */
        public JsonObject build() {

            EventRestructuring.getInstance().installReferrerDetailsInfo(new InstallReferrerDetailsInfo(this));
            return new InstallReferrerDetailsInfo(this).toJson();

        }
    }
}
