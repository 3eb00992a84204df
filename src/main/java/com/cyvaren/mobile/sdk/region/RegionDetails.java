package com.cyvaren.mobile.sdk.region;

/**
 * Defines the header details and subfile data of a record
 */
public interface RegionDetails
{
    /**
     * Returns the jurisdiction code of the record's header.
     * @return jurisdiction code
     */
    int getJurisdictionCode();

    /**
     * Returns the version number of the record's header.
     * @return version
     */
    int getVersion();

    /**
     * Returns the data of the record's subfile.
     * @return subfile data
     */
    String getSubfileData();
}
