/*
 * Adapts getIExtractionServerRtti on the module into a Factory for ICheckExtractionServer. get()
 * takes a RttiCheckExtractor from extractorProvider, passes it to the module and returns the
 * result, throwing NullPointerException if that result is null.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIExtractionServerRttiFactory implements Factory<ICheckExtractionServer> {
  private final CheckCaptureModule module;

  private final Provider<RttiCheckExtractor> extractorProvider;

  public CheckCaptureModule_GetIExtractionServerRttiFactory(
      CheckCaptureModule module,
      Provider<RttiCheckExtractor> extractorProvider) {
    assert module != null;
    this.module = module;
    assert extractorProvider != null;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public ICheckExtractionServer get() {
    // The provider is queried before the module method runs, every time. An exception from either
    // one propagates out of get().
    return Preconditions.checkNotNull(
            module.getIExtractionServerRtti(extractorProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICheckExtractionServer> create(
      CheckCaptureModule module,
      Provider<RttiCheckExtractor> extractorProvider) {
    return new CheckCaptureModule_GetIExtractionServerRttiFactory(module, extractorProvider);
  }
}
