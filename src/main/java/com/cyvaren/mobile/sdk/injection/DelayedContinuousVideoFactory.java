/*
 * Produces CameraModule.DelayedContinuousVideo objects for Dagger. get() constructs one with an
 * EventBus taken from the provider, runs the members injector over it and returns the injected
 * instance. Construction comes first because injection needs an object to work on.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DelayedContinuousVideoFactory
    implements Factory<CameraModule.DelayedContinuousVideo> {
  /**
   * This injector is applied to each instance built by get(). It decides which members the
   * returned object has filled in.
   */
  private final MembersInjector<CameraModule.DelayedContinuousVideo>
      delayedContinuousVideoMembersInjector;

  private final Provider<EventBus> busProvider;

  public DelayedContinuousVideoFactory(
      MembersInjector<CameraModule.DelayedContinuousVideo> delayedContinuousVideoMembersInjector,
      Provider<EventBus> busProvider) {
    assert delayedContinuousVideoMembersInjector != null;
    this.delayedContinuousVideoMembersInjector = delayedContinuousVideoMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public CameraModule.DelayedContinuousVideo get() {
    // MembersInjectors.injectMembers hands back the instance it was given after injecting it. The
    // caller therefore gets the object with its members already set.
    return MembersInjectors.injectMembers(
        delayedContinuousVideoMembersInjector,
        new CameraModule.DelayedContinuousVideo(busProvider.get()));
  }

  public static Factory<CameraModule.DelayedContinuousVideo> create(
      MembersInjector<CameraModule.DelayedContinuousVideo> delayedContinuousVideoMembersInjector,
      Provider<EventBus> busProvider) {
    return new DelayedContinuousVideoFactory(
        delayedContinuousVideoMembersInjector, busProvider);
  }
}
