/*
 * Answers project requests from the bundle cache alone and reports each result through the
 * listener before returning. Each method makes one cache lookup and calls the listener once, with
 * either the found value and no error or a null value and a file-not-found error.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import java.io.File;

import javax.inject.Inject;

/**
 * A project provider that reads only the local bundle cache: the projects a server project
 * provider has downloaded before. The listener is called before each method returns.
 */
public class LocalProjectProvider implements IProjectProvider {

    /**
     * Set by an injector, not by the constructor, which ignores its context; it must be in place
     * before any method is called.
     */
    @Inject
    IBundleCacheProvider cacheProvider;

    public LocalProjectProvider(Context context) {
    }

    @Override
    public void getHighestVersion(String projectName, String sdkVersion, ICompletionListener<String> listener) {
        String version = cacheProvider.getLatestVersionForProject(projectName);
        listener.onComplete(version, version == null ? notFound() : null);
    }

    @Override
    public void getProject(String projectName, String version, ICompletionListener<File> listener) {
        File project = cacheProvider.getProject(projectName, version);
        listener.onComplete(project, project == null ? notFound() : null);
    }

    @Override
    public void getVariant(String projectName, String variantName, String version, ICompletionListener<File> listener) {
        File variant = cacheProvider.getVariant(projectName, variantName, version);
        listener.onComplete(variant, variant == null ? notFound() : null);
    }

    /**
     * Builds a new exception for each miss, so listeners never share one.
     */
    private static KmcRuntimeException notFound() {
        return new KmcRuntimeException(ErrorInfo.KMC_GN_FILE_NOT_FOUND);
    }
}
