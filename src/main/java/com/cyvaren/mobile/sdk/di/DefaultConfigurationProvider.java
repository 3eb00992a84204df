/*
 * Hands out engine configurations without looking at the profile or category. Each call returns a
 * freshly built default Configuration, so no two callers share one.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.android.abc.configuration.Configuration;
import com.cyvaren.mobile.sdk.pipeline.ConfigurationProvider;

import javax.inject.Inject;

/**
 * A new engine configuration for each profile and category.
 */
public class DefaultConfigurationProvider implements ConfigurationProvider {

    @Inject
    public DefaultConfigurationProvider() {
    }

    @Override
    public Configuration getConfiguration(String profile, String category) {
        return new Configuration();
    }
}
