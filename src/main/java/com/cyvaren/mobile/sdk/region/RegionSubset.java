package com.cyvaren.mobile.sdk.region;

/**
 * Defines the subset in a region used for the input validation
 */
public interface RegionSubset
{
    /**
     * Returns the code of the subset.
     * @return Code of this subset.
     */
    String getCode();

    /**
     * Returns the label of the subset.
     *
     * @return The label for this RegionSubset.
     */
    String getLabel();


    /**
     * Returns the regular expression of the subset.
     *
     * @return The regular expression for the validation.
     */
    String getPattern();

    /**
     * Returns the format of the subset.
     *
     * @return The format for the validation.
     */
    String getFormat();
}
