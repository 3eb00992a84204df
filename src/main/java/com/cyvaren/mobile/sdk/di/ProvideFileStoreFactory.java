/*
 * Provides the FileStore that ExtractionModule.provideReaderSettingsFileStore builds from
 * ReaderSettings. RegionFieldExtractor queries this store with hasEntry, getFilePath and
 * getFileName for each class and region. The settings are fetched and the module is called on
 * every get().
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.files.FileStore;
import com.cyvaren.mobile.sdk.project.ReaderSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFileStoreFactory implements Factory<FileStore> {

    private final ExtractionModule module;

    private final Provider<ReaderSettings> provider;

    public ProvideFileStoreFactory(ExtractionModule module, Provider<ReaderSettings> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public FileStore get() {
        return provideFileStore();
    }

    public FileStore provideFileStore() {
        // A null store from the module is turned into a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideReaderSettingsFileStore(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FileStore> create(ExtractionModule module, Provider<ReaderSettings> provider) {
        return new ProvideFileStoreFactory(module, provider);
    }
}
