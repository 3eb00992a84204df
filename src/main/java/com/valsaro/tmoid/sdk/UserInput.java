/*
 * Holds an email and an MSISDN that Gson reads from the JSON keys email and msisdn. There are no
 * setters, so values come in through Gson.
 */
package com.valsaro.tmoid.sdk;

import com.google.gson.annotations.SerializedName;

import org.immutables.value.internal.$processor$.meta.$GsonMirrors;

@$GsonMirrors.SerializedName("user_input")
public class UserInput {
    @SerializedName("email")
    private String email;

    @SerializedName("msisdn")
    private String msisdn;

    public String getEmail() {
        return email;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
