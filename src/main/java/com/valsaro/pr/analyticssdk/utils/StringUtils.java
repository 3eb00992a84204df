/*
 * Holds fixed message texts and separators used elsewhere in the SDK as constants.
 */
package com.valsaro.pr.analyticssdk.utils;

/**
 * String constants used across the SDK.
 */

public final class StringUtils {

    public static final String activationIdNull = "Activation Id is null";
    public static final String traceIdNull = "Trace Id is null";
    public static final String pageNullPointerMessage = "NullPointerException, returning PageUUID as null because the name of the page doesn't match any fetched page";
    public static final String SPACE = " ";
    private static final String AMPERSAND = "&";

    /**
     * Private so the class cannot be instantiated.
     */
    private StringUtils() {

    }
}
