package com.cyvaren.mobile.sdk.region;

/**
 * Defines the provider used to get region subset for a specific region
 */
public interface RegionSubsetProvider
{
    /**
     * Fetches the subset with the given name.
     *
     * @param subsetName string to get details about
     * @return region subset
     */
    RegionSubset getRegionSubset(String subsetName);
}
