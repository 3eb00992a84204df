/*
 * Fills in the injectable members of a DelayedContinuousVideo. It passes the instance and the
 * EventBus provider to FocusRetryMembersInjector.injectBus.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.focus.FocusRetryMembersInjector;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DelayedContinuousVideoMembersInjector
    implements MembersInjector<CameraModule.DelayedContinuousVideo> {
  private final Provider<EventBus> busProvider;

  public DelayedContinuousVideoMembersInjector(Provider<EventBus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CameraModule.DelayedContinuousVideo> create(
      Provider<EventBus> busProvider) {
    return new DelayedContinuousVideoMembersInjector(busProvider);
  }

  @Override public void injectMembers(CameraModule.DelayedContinuousVideo instance) {
    // A null instance is rejected here with a NullPointerException before anything is delegated.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This injector delegates to FocusRetryMembersInjector, as the DelayedContinuousPicture
    // injector does.
    FocusRetryMembersInjector.injectBus(instance, busProvider);
  }
}
