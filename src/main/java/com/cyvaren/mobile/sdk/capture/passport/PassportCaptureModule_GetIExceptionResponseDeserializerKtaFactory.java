/*
 * Supplies an ExceptionResponseDeserializer by taking a KtaExceptionResponseDeserializer from
 * objProvider and passing it through module.getIExceptionResponseDeserializerKta. The module and
 * provider are fixed at construction, and each get() call asks the provider again and rejects a
 * null result.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIExceptionResponseDeserializerKtaFactory implements Factory<ExceptionResponseDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<PassportCaptureModule.KtaExceptionResponseDeserializer> objProvider;

  public PassportCaptureModule_GetIExceptionResponseDeserializerKtaFactory(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.KtaExceptionResponseDeserializer> objProvider) {
    // These assert checks run only when JVM assertions are enabled; otherwise a null argument is
    // stored silently and fails later inside get().
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public ExceptionResponseDeserializer get() {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message rather than passing null on to the caller.
    return Preconditions.checkNotNull(module.getIExceptionResponseDeserializerKta(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionResponseDeserializer> create(PassportCaptureModule module, Provider<PassportCaptureModule.KtaExceptionResponseDeserializer> objProvider) {
    return new PassportCaptureModule_GetIExceptionResponseDeserializerKtaFactory(module, objProvider);
  }
}
