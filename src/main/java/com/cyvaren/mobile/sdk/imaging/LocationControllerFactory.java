/*
 * Dagger factory that builds a new ImageSaver on every get(), passing it one LocationProvider and
 * one EventBus taken from the providers at that moment. create only wraps the two providers; the
 * asserts reject null providers when assertions are enabled.
 */
package com.cyvaren.mobile.sdk.imaging;

import com.cyvaren.mobile.sdk.location.LocationProvider;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationControllerFactory implements Factory<ImageSaver> {
  private final Provider<LocationProvider> locationProviderProvider;

  private final Provider<EventBus> busProvider;

  public LocationControllerFactory(
      Provider<LocationProvider> locationProvider,
      Provider<EventBus> busProvider) {
    assert locationProvider != null;
    this.locationProviderProvider = locationProvider;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public ImageSaver get() {
    return new ImageSaver(locationProviderProvider.get(), busProvider.get());
  }

  public static Factory<ImageSaver> create(
      Provider<LocationProvider> lmProvider,
      Provider<EventBus> busProvider) {
    return new LocationControllerFactory(lmProvider, busProvider);
  }
}
