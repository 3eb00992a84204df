/*
 * Dagger factory for the FieldLookup binding: get() takes a RegionFieldParser from its provider
 * and returns it through ExtractionModule.provideFieldLookup, so FieldLookup consumers such as
 * BarCodeDataFieldParser receive a RegionFieldParser.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectProviderInterfaceFactory implements Factory<FieldLookup> {
  private final ExtractionModule module;
  private final Provider<RegionFieldParser> localProvider;

  @Override
  public FieldLookup get() {
    return createProjectProvider();
  }

  public ProjectProviderInterfaceFactory(ExtractionModule module, Provider<RegionFieldParser> localProvider) {
    assert module != null;
    this.module = module;
    assert localProvider != null;
    this.localProvider = localProvider;
  }

  public FieldLookup createProjectProvider() {
    // A null from the module method becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideFieldLookup(localProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldLookup> create(ExtractionModule module, Provider<RegionFieldParser> localProvider) {
    return new ProjectProviderInterfaceFactory(module, localProvider);
  }
}
