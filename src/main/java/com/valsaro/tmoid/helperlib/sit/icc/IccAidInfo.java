/*
 * Immutable pair of an application identifier and its label, as parsed from a card directory
 * record; the label may be null.
 */
package com.valsaro.tmoid.helperlib.sit.icc;

public class IccAidInfo {
    private final String mAid;
    private final String mLabel;

    public IccAidInfo(String aid, String label) {
        mAid = aid;
        mLabel = label;
    }

    public String getAid() {
        return mAid;
    }

    public String getLabel() {
        return mLabel;
    }
}
