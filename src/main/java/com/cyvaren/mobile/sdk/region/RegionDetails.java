package com.cyvaren.mobile.sdk.region;

/**
 * Defines the details for a specific region used for the input validation
 */
public interface RegionDetails
{
    /**
     * Returns the minimum length allowed for the region's input.
     * @return min length
     */
    int getMinLength();

    /**
     * Returns the maximum length allowed for the region's input.
     * @return max length
     */
    int getMaxLength();

    /**
     * Returns the regular expression to use to validate user's inputs.
     * @return regular expression
     */
    String getPattern();
}
