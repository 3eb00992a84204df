/*
 * Produces CameraModule.DelayedContinuousPicture objects for Dagger. get() constructs one with an
 * EventBus from the provider, then applies the members injector to that new instance and returns
 * it. Injection has to follow construction, since it works on an existing object.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DelayedContinuousPictureFactory
    implements Factory<CameraModule.DelayedContinuousPicture> {
  /**
   * This injector runs over every instance built by get(). Passing a different injector here
   * changes which members the returned object has filled in.
   */
  private final MembersInjector<CameraModule.DelayedContinuousPicture>
      delayedContinuousPictureMembersInjector;

  private final Provider<EventBus> busProvider;

  public DelayedContinuousPictureFactory(
      MembersInjector<CameraModule.DelayedContinuousPicture> delayedContinuousPictureMembersInjector,
      Provider<EventBus> busProvider) {
    assert delayedContinuousPictureMembersInjector != null;
    this.delayedContinuousPictureMembersInjector = delayedContinuousPictureMembersInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public CameraModule.DelayedContinuousPicture get() {
    // The bus handed to the constructor comes from a single busProvider.get() call. The members
    // injector then receives the provider, not this bus.
    return MembersInjectors.injectMembers(
        delayedContinuousPictureMembersInjector,
        new CameraModule.DelayedContinuousPicture(busProvider.get()));
  }

  public static Factory<CameraModule.DelayedContinuousPicture> create(
      MembersInjector<CameraModule.DelayedContinuousPicture> delayedContinuousPictureMembersInjector,
      Provider<EventBus> busProvider) {
    return new DelayedContinuousPictureFactory(
        delayedContinuousPictureMembersInjector, busProvider);
  }
}
