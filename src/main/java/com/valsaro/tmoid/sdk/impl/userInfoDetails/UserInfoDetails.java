/*
 * Groups one IamProfile and two lists of line items that Gson maps from the JSON keys named on
 * each field. Callers read them through the three getters.
 */
package com.valsaro.tmoid.sdk.impl.userInfoDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.immutables.value.internal.$processor$.meta.$GsonMirrors;

@$GsonMirrors.SerializedName("userInfo")
public class UserInfoDetails {

    // Neither list has a default value, so each stays null when its key is absent from the JSON.
    // Callers of the getters must expect null, not an empty list.
    @SerializedName("extendedLines")
    private List<ExtendedLinesItem> extendedLines;

    @SerializedName("iamProfile")
    private IamProfile iamProfile;

    @SerializedName("associatedLines")
    private List<AssociatedLinesItem> associatedLines;

    public IamProfile getIamProfile() {
        return iamProfile;
    }

    public List<AssociatedLinesItem> getAssociatedLines() {
        return associatedLines;
    }

    public List<ExtendedLinesItem> getExtendedLines() {
        return extendedLines;
    }
}
