/*
 * Fills the two injected fields of a DeviceGPSManager from providers. injectMembers rejects a null
 * target, then sets the permission checker and after it the location manager. Each provider is
 * asked for a value on every call, so whether instances are shared is up to the providers. The
 * static inject methods each set a single field and can be called on their own.
 */
package com.cyvaren.mobile.sdk.imaging;

import android.location.LocationManager;

import com.cyvaren.mobile.sdk.feature.StringMatcher;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceGPSManagerMembersInjector
    implements MembersInjector<DeviceGPSManager> {
  private final Provider<StringMatcher> permissionCheckerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  public DeviceGPSManagerMembersInjector(
      Provider<StringMatcher> permissionCheckerProvider,
      Provider<LocationManager> locationManagerProvider) {
    assert permissionCheckerProvider != null;
    this.permissionCheckerProvider = permissionCheckerProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
  }

  public static MembersInjector<DeviceGPSManager> create(
      Provider<StringMatcher> _permissionCheckerProvider,
      Provider<LocationManager> _locationManagerProvider) {
    return new DeviceGPSManagerMembersInjector(_permissionCheckerProvider, _locationManagerProvider);
  }

  @Override
  public void injectMembers(DeviceGPSManager instance) {
    // Fails with a clear message here instead of the bare NullPointerException the first field
    // write would raise.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    injectPermissionChecker(instance, permissionCheckerProvider);
    injectLocationManager(instance, locationManagerProvider);
  }

  public static void injectPermissionChecker(
      DeviceGPSManager instance, Provider<StringMatcher> permissionCheckerProvider) {
    instance.permissionChecker = permissionCheckerProvider.get();
  }

  public static void injectLocationManager(
      DeviceGPSManager instance, Provider<LocationManager> locationManagerProvider) {
    instance.locationManager = locationManagerProvider.get();
  }
}
