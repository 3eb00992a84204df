package com.valsaro.pr.analyticssdk.utils;

/**
 * Argument checks for the public event builders.
 */
public final class PreConditions {

    private PreConditions() {
    }

    /**
     * @throws IllegalArgumentException with message when value is null or empty
     */
    public static void checkStringNotEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
