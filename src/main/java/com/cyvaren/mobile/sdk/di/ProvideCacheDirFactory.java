/*
 * Supplies a File by passing the Context from the provider to ExtractionModule.provideFilesDir.
 * The Context is fetched and the module is called again on every get(), and nothing is cached.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class ProvideCacheDirFactory implements Factory<File> {

    private final ExtractionModule module;

    private final Provider<Context> contextProvider;

    public ProvideCacheDirFactory(ExtractionModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        return provideCacheDir();
    }

    public File provideCacheDir() {
        // Preconditions.checkNotNull turns a null from the module into a NullPointerException with
        // this message, so null never enters the graph as a File.
        return Preconditions.checkNotNull(
                module.provideFilesDir(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<File> create(ExtractionModule module, Provider<Context> contextProvider) {
        return new ProvideCacheDirFactory(module, contextProvider);
    }
}
