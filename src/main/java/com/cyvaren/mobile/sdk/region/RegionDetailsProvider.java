package com.cyvaren.mobile.sdk.region;

/**
 * Defines the provider used to get region details for a specific region
 */
public interface RegionDetailsProvider
{
    /**
     * Fetches the details for the given region.
     *
     * @param regionDetailsName string to get details about
     * @return region details
     */
    RegionDetails getRegionDetails(String regionDetailsName);
}
