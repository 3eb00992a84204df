/*
 * Dagger factory binding FieldFinder to DefaultFieldFinder: get() fetches a DefaultFieldFinder and
 * returns it through ExtractionModule.provideFieldFinder without wrapping, creating nothing
 * itself.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.FieldFinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IdExtractorInterfaceFactory implements Factory<FieldFinder> {
  private final ExtractionModule module;
  private final Provider<DefaultFieldFinder> extractorProvider;

  @Override
  public FieldFinder get() {
    return createExtractor();
  }

  public IdExtractorInterfaceFactory(ExtractionModule module, Provider<DefaultFieldFinder> extractorProvider) {
    // These checks take effect only with assertions enabled; otherwise a null module or provider
    // fails at the first get() call.
    assert module != null;
    this.module = module;
    assert extractorProvider != null;
    this.extractorProvider = extractorProvider;
  }

  public FieldFinder createExtractor() {
    return Preconditions.checkNotNull(module.provideFieldFinder(extractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldFinder> create(ExtractionModule module, Provider<DefaultFieldFinder> extractorProvider) {
    return new IdExtractorInterfaceFactory(module, extractorProvider);
  }
}
