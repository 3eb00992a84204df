/*
 * Produces a FileProvider2 from ExtractionModule.provideImageSettingsFileProvider, fed with the
 * ImageSettings the provider returns. Each get() fetches the settings again and calls the module
 * again, and this class keeps none of the results.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.files.FileProvider2;
import com.cyvaren.mobile.sdk.project.ImageSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDbFactory implements Factory<FileProvider2> {

    private final ExtractionModule module;

    private final Provider<ImageSettings> provider;

    public ProvideDbFactory(ExtractionModule module, Provider<ImageSettings> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public FileProvider2 get() {
        return provideDb();
    }

    public FileProvider2 provideDb() {
        // A null module result is rejected by checkNotNull with a NullPointerException, not passed
        // on.
        return Preconditions.checkNotNull(
                module.provideImageSettingsFileProvider(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileProvider2> create(ExtractionModule module, Provider<ImageSettings> provider) {
        return new ProvideDbFactory(module, provider);
    }
}
