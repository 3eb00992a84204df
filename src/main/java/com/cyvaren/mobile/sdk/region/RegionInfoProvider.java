package com.cyvaren.mobile.sdk.region;

/**
 * Defines the provider used to get details about the given region ID
 */
public interface RegionInfoProvider
{
    /**
     * Fetches the info for the given region ID.
     *
     * @param regionID region id string to get details about
     * @return region detail
     */
    RegionData getRegionInfo(String regionID);
}
