package com.cyvaren.mobile.sdk.region;

/**
 * Defines the name parts of a record
 */
public interface RegionSubset
{
    /**
     * Returns the first name.
     * @return First name of this subset.
     */
    String getFirstName();

    /**
     * Returns the middle name.
     *
     * @return The middle name for this RegionSubset.
     */
    String getMiddleName();


    /**
     * Returns the last name.
     *
     * @return The last name for this RegionSubset.
     */
    String getLastName();

    /**
     * Returns the name suffix.
     *
     * @return The suffix for this RegionSubset.
     */
    String getSuffix();
}
