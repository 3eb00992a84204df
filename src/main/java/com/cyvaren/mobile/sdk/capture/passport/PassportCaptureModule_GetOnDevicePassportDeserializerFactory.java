/*
 * Exposes a PassportCaptureModule.OnDevicePassportDeserializer as the IPassportDeserializer
 * binding through module.getOnDevicePassportDeserializer. It keeps only the module and provider
 * and re-resolves the provider on every get().
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetOnDevicePassportDeserializerFactory implements Factory<IPassportDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<PassportCaptureModule.OnDevicePassportDeserializer> objProvider;

  public PassportCaptureModule_GetOnDevicePassportDeserializerFactory(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.OnDevicePassportDeserializer> objProvider) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public IPassportDeserializer get() {
    // If the module maps the deserializer to null, checkNotNull throws NullPointerException with
    // this message instead of returning it.
    return Preconditions.checkNotNull(module.getOnDevicePassportDeserializer(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPassportDeserializer> create(PassportCaptureModule module, Provider<PassportCaptureModule.OnDevicePassportDeserializer> objProvider) {
    return new PassportCaptureModule_GetOnDevicePassportDeserializerFactory(module, objProvider);
  }
}
