/*
 * Holds profile values that Gson fills from the JSON keys named in the SerializedName annotations.
 * The class has getters but no setters, so its fields are set only by deserialization or
 * reflection, and any key missing from the JSON leaves its field null.
 */
package com.valsaro.tmoid.sdk.impl.userInfoDetails;

import com.google.gson.annotations.SerializedName;

public class IamProfile {

    @SerializedName("impu2")
    private String impu2;

    @SerializedName("userId")
    private String userId;

    @SerializedName("impu1")
    private String impu1;

    @SerializedName("email")
    private String email;

    @SerializedName("impi1")
    private String impi1;

    public String getImpu1() {
        return impu1;
    }

    public String getImpu2() {
        return impu2;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getImpi1() {
        return impi1;
    }
}
