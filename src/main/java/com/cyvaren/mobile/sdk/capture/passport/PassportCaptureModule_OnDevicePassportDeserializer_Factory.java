/*
 * Builds a PassportCaptureModule.OnDevicePassportDeserializer directly from a Context taken from
 * contextProvider. No module method is involved, and each get() call produces a new instance.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PassportCaptureModule_OnDevicePassportDeserializer_Factory implements Factory<PassportCaptureModule.OnDevicePassportDeserializer> {
  private final Provider<Context> contextProvider;

  public PassportCaptureModule_OnDevicePassportDeserializer_Factory(Provider<Context> contextProvider) {
    // Runs only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PassportCaptureModule.OnDevicePassportDeserializer get() {
    // The Context is resolved again on every call before the constructor runs.
    return new PassportCaptureModule.OnDevicePassportDeserializer(contextProvider.get());  }

  public static Factory<PassportCaptureModule.OnDevicePassportDeserializer> create(Provider<Context> contextProvider) {
    return new PassportCaptureModule_OnDevicePassportDeserializer_Factory(contextProvider);
  }
}
