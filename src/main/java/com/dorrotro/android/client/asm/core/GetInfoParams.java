package com.dorrotro.android.client.asm.core;

/**
 * Data class for holding parameters for GetInfo API
 *
 */
public class GetInfoParams {
    /**
     * Customizable transaction text.
     */
    private String transText = null;

    /**
     * UI customization json
     */
    private String customUiJson = null;

    /**
     * Initializes class with default parameters values
     */
    public GetInfoParams() {
        // customUiJson also keeps its null initial value, so both values start out null.
        transText = null;
    }

    /**
     * Initializes class with given parameters
     */
    public GetInfoParams(String transText, String customUiJson) {
        // Both values are stored as given and may be null.
        this.transText = transText;
        this.customUiJson = customUiJson;
    }

    /**
     * Getter for transaction text
     */
    public String getTransText() {
        return transText;
    }

    /**
     * Getter for UI customization json
     */
    public String getCustomUIJson() {
        return customUiJson;
    }
}
