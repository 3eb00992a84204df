package com.valsaro.tmoid.sdk;

/**
 * Flags that control the visibility of certain UI elements
 * in the NAL default implementation.
 */
public abstract class NalOverride {

    /**
     * Whether the KLMI section is shown.
     * @return the flag
     */
    public abstract boolean showKLMI();

    /**
     * Whether the user's ID is shown.
     * @return the flag
     */
    public abstract boolean showUserId();

    /**
     * Whether the default return header image is shown.
     * @return the flag
     */
    public abstract boolean showDefaultReturnHeaderImage();

    /**
     * Whether the default return header text is shown.
     * @return the flag
     */
    public abstract boolean showDefaultReturnHeaderText();

    /**
     * Whether the "not me" option is shown.
     * @return the flag
     */
    public abstract boolean showNotMe();

    /**
     * Whether the "get TMO ID" button is shown.
     * @return the flag
     */
    public abstract boolean showGetTmoidButton();

    /**
     * Whether the back button is shown.
     * @return the flag
     */
    public abstract boolean showBackButton();

    /**
     * User's custom details in the NAL default implementation.
     * @return the custom details
     */
    public abstract UserCustomDetails userCustomDetails();
}
