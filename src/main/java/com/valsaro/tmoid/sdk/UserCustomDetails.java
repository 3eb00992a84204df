package com.valsaro.tmoid.sdk;

import android.text.SpannableStringBuilder;

/**
 * This class provides the option for user to override default NAL header ,custom Nal Header name and customNot me
 */
@SuppressWarnings("SpellCheckingInspection")
public class UserCustomDetails {

    /**
     * header text
     */
    public SpannableStringBuilder headerText;
    /**
     * default return header text
     */
    public SpannableStringBuilder defaultReturnHeaderText;
    /**
     * return header text
     */
    public SpannableStringBuilder returnHeaderText;
    /**
     * Custom name
     */
    public String customName;
    /**
     * Whether a custom "not me" is used
     */
    public boolean isCustomNotMe;
    /**
     * userNotMe Custom Details
     */
    public UserNotMeCustomNal userNotMeCustomNal;


    /**
     * Constructor for UserCustomDetails objects; null arguments keep the empty defaults.
     * @param headerText header text
     * @param defaultReturnHeaderText default return header text
     * @param returnHeaderText return header text
     * @param customName custom name
     * @param isCustomNotMe whether a custom "not me" is used
     * @param userNotMeCustomNal custom "not me" details
     */
    public UserCustomDetails(SpannableStringBuilder headerText, SpannableStringBuilder defaultReturnHeaderText, SpannableStringBuilder returnHeaderText, String customName, Boolean isCustomNotMe, UserNotMeCustomNal userNotMeCustomNal) {
        // the empty defaults all share one builder
        SpannableStringBuilder textDesc = new SpannableStringBuilder("");
        // Until replaced below, all three text fields and the not-me header point at textDesc.
        // Appending to one of them changes every other one still left at its default.
        this.headerText = textDesc;
        this.defaultReturnHeaderText = textDesc;
        this.returnHeaderText = textDesc;
        this.customName = "";
        this.isCustomNotMe = false;
        this.userNotMeCustomNal = new UserNotMeCustomNal(textDesc);
        if (headerText != null) {

            this.headerText = headerText;
        }
        if (defaultReturnHeaderText != null) {

            this.defaultReturnHeaderText = defaultReturnHeaderText;
        }
        if (returnHeaderText != null) {

            this.returnHeaderText = returnHeaderText;
        }

        // Null and false both leave the field false; only true is stored. The null test comes
        // first so that unboxing cannot throw.
        if (isCustomNotMe != null && isCustomNotMe) {

            this.isCustomNotMe = isCustomNotMe;
        }

        // An empty string counts as a replacement; only null keeps the default.
        if (customName != null) {

            this.customName = customName;
        }

        if (userNotMeCustomNal != null) {

            this.userNotMeCustomNal = userNotMeCustomNal;
        }
    }

}
