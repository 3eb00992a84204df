/*
 * Exposes a RttiPassportExtractor as an ExtractionService through module.getIExtractionServerRtti.
 * Each get() call resolves objProvider afresh, so whether the same extractor is reused depends on
 * that provider and not on this class.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIExtractionServerRttiFactory implements Factory<ExtractionService> {
  private final PassportCaptureModule module;

  private final Provider<RttiPassportExtractor> objProvider;

  public PassportCaptureModule_GetIExtractionServerRttiFactory(
      PassportCaptureModule module,
      Provider<RttiPassportExtractor> objProvider) {
    // These assert statements have effect only with assertions enabled, so they are not a
    // guaranteed argument check.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public ExtractionService get() {
    // checkNotNull turns a null from the module into a NullPointerException with the stated
    // message.
    return Preconditions.checkNotNull(module.getIExtractionServerRtti(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtractionService> create(PassportCaptureModule module, Provider<RttiPassportExtractor> objProvider) {
    return new PassportCaptureModule_GetIExtractionServerRttiFactory(module, objProvider);
  }
}
