/*
 * Dagger factory for DeviceGPSManager. Each get() builds a new instance from a freshly provided
 * Context and then runs the members injector on it, so the returned object already has its
 * permission checker and location manager set. The asserts reject null providers only when
 * assertions are enabled.
 */
package com.cyvaren.mobile.sdk.imaging;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeviceGPSManagerFactory implements Factory<DeviceGPSManager> {
  private final MembersInjector<DeviceGPSManager> deviceGPSManagerMembersInjector;

  private final Provider<Context> contextProvider;

  public DeviceGPSManagerFactory(
      MembersInjector<DeviceGPSManager> deviceGPSManagerMembersInjector,
      Provider<Context> contextProvider) {
    assert deviceGPSManagerMembersInjector != null;
    this.deviceGPSManagerMembersInjector = deviceGPSManagerMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceGPSManager get() {
    return MembersInjectors.injectMembers(
        deviceGPSManagerMembersInjector, new DeviceGPSManager(contextProvider.get()));
  }

  public static Factory<DeviceGPSManager> create(
      MembersInjector<DeviceGPSManager> deviceGPSManagerMembersInjector,
      Provider<Context> ctxProvider) {
    return new DeviceGPSManagerFactory(deviceGPSManagerMembersInjector, ctxProvider);
  }
}
