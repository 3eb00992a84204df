/*
 * Dagger factory for the LocalizationLookup binding: get() takes a HeightFormatter from its
 * provider and passes it through ExtractionModule.provideLocalizationLookup, which returns that
 * same object as a LocalizationLookup.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.license2.HeightFormatter;
import com.cyvaren.mobile.sdk.region.LocalizationLookup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtractionEntityFactory implements Factory<LocalizationLookup> {
  private final ExtractionModule module;
  private final Provider<HeightFormatter> entityProvider;

  @Override
  public LocalizationLookup get() {
    return createEntity();
  }

  public ExtractionEntityFactory(ExtractionModule module, Provider<HeightFormatter> entityProvider) {
    assert module != null;
    this.module = module;
    assert entityProvider != null;
    this.entityProvider = entityProvider;
  }

  public LocalizationLookup createEntity() {
    // Throws a NullPointerException with this message if the module method yields null, so
    // consumers never receive a null lookup.
    return Preconditions.checkNotNull(module.provideLocalizationLookup(entityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalizationLookup> create(ExtractionModule module, Provider<HeightFormatter> entityProvider) {
    return new ExtractionEntityFactory(module, entityProvider);
  }
}
