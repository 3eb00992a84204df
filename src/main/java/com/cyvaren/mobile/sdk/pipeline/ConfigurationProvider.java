/*
 * Returns a Configuration for a given profile and category pair.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.android.abc.configuration.Configuration;

public interface ConfigurationProvider {

    Configuration getConfiguration(String profile, String category);
}
