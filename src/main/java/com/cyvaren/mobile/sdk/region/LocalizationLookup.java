package com.cyvaren.mobile.sdk.region;

/**
 * Defines the interface used to get localized Strings for a given string ID
 */
public interface LocalizationLookup
{
    /**
     * Fetches the localized string for the given resource name.
     *
     * @param key resource name
     * @return localized string
     */
    String lookupLocalizedName(String key);
}
