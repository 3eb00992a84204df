/*
 * Exposes a KtaPassportExtractor as an ExtractionService: get() pulls the extractor from
 * objProvider, passes it to module.getIExtractionServerKta, and refuses a null result. The
 * constructor and create() hold the same two references and differ only in how they are called.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIExtractionServerKtaFactory implements Factory<ExtractionService> {
  private final PassportCaptureModule module;

  private final Provider<KtaPassportExtractor> objProvider;

  public PassportCaptureModule_GetIExtractionServerKtaFactory(
      PassportCaptureModule module,
      Provider<KtaPassportExtractor> objProvider) {
    // When assertions are disabled, these lines only store the arguments.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public ExtractionService get() {
    // A null return from the module becomes a NullPointerException carrying the given message.
    return Preconditions.checkNotNull(module.getIExtractionServerKta(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtractionService> create(PassportCaptureModule module, Provider<KtaPassportExtractor> objProvider) {
    return new PassportCaptureModule_GetIExtractionServerKtaFactory(module, objProvider);
  }
}
