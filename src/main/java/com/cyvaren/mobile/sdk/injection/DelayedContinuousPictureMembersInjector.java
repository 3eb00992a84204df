/*
 * Fills in the injectable members of a DelayedContinuousPicture. It passes the instance and the
 * EventBus provider to FocusRetryMembersInjector.injectBus.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.focus.FocusRetryMembersInjector;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DelayedContinuousPictureMembersInjector
    implements MembersInjector<CameraModule.DelayedContinuousPicture> {
  private final Provider<EventBus> busProvider;

  public DelayedContinuousPictureMembersInjector(Provider<EventBus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CameraModule.DelayedContinuousPicture> create(
      Provider<EventBus> busProvider) {
    return new DelayedContinuousPictureMembersInjector(busProvider);
  }

  @Override public void injectMembers(CameraModule.DelayedContinuousPicture instance) {
    // A null instance fails here with a NullPointerException rather than reaching injectBus.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Unlike the ContinuousVideo injector, this one delegates to FocusRetryMembersInjector instead
    // of ContinuousFocusMembersInjector.
    FocusRetryMembersInjector.injectBus(instance, busProvider);
  }
}
