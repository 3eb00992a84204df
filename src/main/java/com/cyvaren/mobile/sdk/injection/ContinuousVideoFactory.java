/*
 * Produces CameraModule.ContinuousVideo objects for Dagger. get() constructs one with an EventBus
 * from the provider, then runs the members injector over it before returning it. Construction must
 * come first because member injection needs an existing instance.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ContinuousVideoFactory implements Factory<CameraModule.ContinuousVideo> {
  private final MembersInjector<CameraModule.ContinuousVideo> continuousVideoMembersInjector;

  private final Provider<EventBus> busProvider;

  public ContinuousVideoFactory(
      MembersInjector<CameraModule.ContinuousVideo> continuousVideoMembersInjector,
      Provider<EventBus> busProvider) {
    assert continuousVideoMembersInjector != null;
    this.continuousVideoMembersInjector = continuousVideoMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public CameraModule.ContinuousVideo get() {
    // injectMembers returns the same instance it was given. The caller receives the object only
    // after its members have been injected, never a half-filled one.
    return MembersInjectors.injectMembers(
        continuousVideoMembersInjector, new CameraModule.ContinuousVideo(busProvider.get()));
  }

  public static Factory<CameraModule.ContinuousVideo> create(
      MembersInjector<CameraModule.ContinuousVideo> continuousVideoMembersInjector,
      Provider<EventBus> busProvider) {
    return new ContinuousVideoFactory(continuousVideoMembersInjector, busProvider);
  }
}
