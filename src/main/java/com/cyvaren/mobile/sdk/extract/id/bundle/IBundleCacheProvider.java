package com.cyvaren.mobile.sdk.extract.id.bundle;

import java.io.File;

/**
 * Keeps downloaded projects and their variants, by name and version, as folders.
 */
public interface IBundleCacheProvider {
    /**
     * The highest version of the project in the cache, or null.
     */
    String getLatestVersionForProject(String projectName);

    /**
     * The project's folder, or null when it is not cached.
     */
    File getProject(String projectName, String version);

    File getVariant(String projectName, String variantName, String version);

    File cacheProject(String projectName, ZipInputStreamBundle bundle, String version) throws java.io.IOException;

    File cacheVariant(String projectName, String variantName, ZipInputStreamBundle bundle, String version) throws java.io.IOException;
}
