package com.cyvaren.mobile.sdk.feature;

/**
 * Checks the status of features.
 */
public interface FeatureChecker
{
    /**
     * Checks the status of the feature with the given key.
     * @param key the given feature key
     * @return true if the feature is enabled
     */
    boolean isFeatureEnabled(final String key);
}
