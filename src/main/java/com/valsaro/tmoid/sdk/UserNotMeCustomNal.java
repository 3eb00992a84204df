package com.valsaro.tmoid.sdk;

import android.text.SpannableStringBuilder;

/**
 * This class is for storing custom Not me header text
 */
public class UserNotMeCustomNal {
    /**
     * headerTextNotMe
     */
    public SpannableStringBuilder headerTextNotMe = new SpannableStringBuilder("");


    /**
     * Constructor for UserNotMeCustomNal object
     * @param headerTextNotMe the "not me" header text; null keeps the empty default
     */
    public UserNotMeCustomNal(SpannableStringBuilder headerTextNotMe) {
        // The field initializer has already run. Null keeps that fresh empty builder; otherwise
        // the caller's builder is stored by reference.
        if (headerTextNotMe != null) {
            this.headerTextNotMe = headerTextNotMe;
        }
    }
}
