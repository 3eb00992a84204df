/*
 * Dagger factory for the FieldListMerger binding: get() takes a DefaultFieldListMerger from its
 * provider and returns it through ExtractionModule.provideFieldListMerger, unchanged but typed as
 * the interface.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.FieldListMerger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderFactory implements Factory<FieldListMerger> {
  private final ExtractionModule module;
  private final Provider<DefaultFieldListMerger> readerProvider;

  @Override
  public FieldListMerger get() {
    return createReader();
  }

  public ReaderFactory(ExtractionModule module, Provider<DefaultFieldListMerger> readerProvider) {
    assert module != null;
    this.module = module;
    assert readerProvider != null;
    this.readerProvider = readerProvider;
  }

  public FieldListMerger createReader() {
    // A null from the module method throws a NullPointerException with this message rather than
    // reaching consumers.
    return Preconditions.checkNotNull(module.provideFieldListMerger(readerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldListMerger> create(ExtractionModule module, Provider<DefaultFieldListMerger> readerProvider) {
    return new ReaderFactory(module, readerProvider);
  }
}
