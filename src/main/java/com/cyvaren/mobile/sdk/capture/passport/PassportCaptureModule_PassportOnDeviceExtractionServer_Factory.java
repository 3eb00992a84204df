/*
 * Creates a PassportOnDeviceExtractionServer in two steps: it constructs the server from a Context
 * taken from contextProvider, then runs the members injector on that new object before returning
 * it. Construction always comes first, so the server's constructor cannot depend on any value the
 * injector sets. A new server is built and injected on every get() call.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PassportCaptureModule_PassportOnDeviceExtractionServer_Factory implements Factory<PassportCaptureModule.PassportOnDeviceExtractionServer> {
  private final MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> passportOnDeviceExtractionServerMembersInjector;

  private final Provider<Context> contextProvider;

  public PassportCaptureModule_PassportOnDeviceExtractionServer_Factory(
      MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> passportOnDeviceExtractionServerMembersInjector,
      Provider<Context> contextProvider) {
    // Both checks take effect only with assertions enabled.
    assert passportOnDeviceExtractionServerMembersInjector != null;
    this.passportOnDeviceExtractionServerMembersInjector = passportOnDeviceExtractionServerMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PassportCaptureModule.PassportOnDeviceExtractionServer get() {
    // MembersInjectors.injectMembers applies the injector to the freshly built server and returns
    // that same object, so callers receive it already injected.
    return MembersInjectors.injectMembers(passportOnDeviceExtractionServerMembersInjector, new PassportCaptureModule.PassportOnDeviceExtractionServer(contextProvider.get()));
  }

  /**
   * Forwards the injector and context provider unchanged to the constructor.
   */
  public static Factory<PassportCaptureModule.PassportOnDeviceExtractionServer> create(
      MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> passportOnDeviceExtractionServerMembersInjector,
      Provider<Context> contextProvider) {
    return new PassportCaptureModule_PassportOnDeviceExtractionServer_Factory(passportOnDeviceExtractionServerMembersInjector, contextProvider);
  }
}
