package com.cyvaren.mobile.sdk.extract.id;

import java.io.File;

/**
 * Supplies extraction projects (folders of settings and models) by name and version.
 */
public interface IProjectProvider {
    void getHighestVersion(String projectName, String sdkVersion, ICompletionListener<String> listener);

    void getProject(String projectName, String version, ICompletionListener<File> listener);

    void getVariant(String projectName, String variantName, String version, ICompletionListener<File> listener);
}
