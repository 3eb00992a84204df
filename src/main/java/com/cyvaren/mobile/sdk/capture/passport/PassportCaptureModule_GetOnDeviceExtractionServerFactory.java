/*
 * Exposes a PassportOnDeviceExtractionServer as an ExtractionService: get() resolves the server
 * from objProvider and passes it to module.getOnDeviceExtractionServer. The provider is expected
 * to build the server with its members already injected, so get() returns a server that has passed
 * through that provider.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetOnDeviceExtractionServerFactory implements Factory<ExtractionService> {
  private final PassportCaptureModule module;

  private final Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> objProvider;

  public PassportCaptureModule_GetOnDeviceExtractionServerFactory(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> objProvider) {
    // These assertions run only when enabled; otherwise nulls are stored.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public ExtractionService get() {
    // Each call resolves the provider again, and a null from the module raises
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.getOnDeviceExtractionServer(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtractionService> create(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> objProvider) {
    return new PassportCaptureModule_GetOnDeviceExtractionServerFactory(module, objProvider);
  }
}
