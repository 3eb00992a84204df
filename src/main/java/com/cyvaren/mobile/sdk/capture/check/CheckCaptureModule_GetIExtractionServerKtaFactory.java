/*
 * Adapts getIExtractionServerKta on the module into a Factory for ICheckExtractionServer. get()
 * takes a KtaCheckExtractor from extractorProvider, hands it to the module and returns the result,
 * throwing NullPointerException if the module returns null.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIExtractionServerKtaFactory implements Factory<ICheckExtractionServer> {
  private final CheckCaptureModule module;

  private final Provider<KtaCheckExtractor> extractorProvider;

  public CheckCaptureModule_GetIExtractionServerKtaFactory(
      CheckCaptureModule module,
      Provider<KtaCheckExtractor> extractorProvider) {
    assert module != null;
    this.module = module;
    assert extractorProvider != null;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public ICheckExtractionServer get() {
    // The extractor is fetched again on each call. The null check keeps a null out of the
    // dependency graph, because the provides method is not marked @Nullable.
    return Preconditions.checkNotNull(
            module.getIExtractionServerKta(extractorProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICheckExtractionServer> create(
      CheckCaptureModule module,
      Provider<KtaCheckExtractor> extractorProvider) {
    return new CheckCaptureModule_GetIExtractionServerKtaFactory(module, extractorProvider);
  }
}
