/*
 * Dagger factory for the files-package FileResolver binding: get() obtains the project-package
 * FileResolver from its provider and returns it through ExtractionModule.provideFileResolver,
 * typed as the interface.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.files.FileResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtractorConfigFactory implements Factory<FileResolver> {
  private final ExtractionModule module;
  /**
   * Fully qualified because this class shares its simple name with the imported FileResolver
   * interface.
   */
  private final Provider<com.cyvaren.mobile.sdk.project.FileResolver> configProvider;

  @Override
  public FileResolver get() {
    return createConfig();
  }

  public ExtractorConfigFactory(ExtractionModule module, Provider<com.cyvaren.mobile.sdk.project.FileResolver> configProvider) {
    assert module != null;
    this.module = module;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  public FileResolver createConfig() {
    return Preconditions.checkNotNull(module.provideFileResolver(configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileResolver> create(ExtractionModule module, Provider<com.cyvaren.mobile.sdk.project.FileResolver> configProvider) {
    return new ExtractorConfigFactory(module, configProvider);
  }
}
