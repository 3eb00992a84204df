/*
 * Fills in the injectable members of a ContinuousVideo. It hands the instance, together with the
 * EventBus provider, to ContinuousFocusMembersInjector.injectBus.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.focus.ContinuousFocusMembersInjector;
import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContinuousVideoMembersInjector
    implements MembersInjector<CameraModule.ContinuousVideo> {
  private final Provider<EventBus> busProvider;

  public ContinuousVideoMembersInjector(Provider<EventBus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CameraModule.ContinuousVideo> create(
      Provider<EventBus> busProvider) {
    return new ContinuousVideoMembersInjector(busProvider);
  }

  @Override public void injectMembers(CameraModule.ContinuousVideo instance) {
    // A null instance is rejected here with a NullPointerException before anything is passed on to
    // injectBus.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed, not a bus, so injectBus decides when to call get().
    ContinuousFocusMembersInjector.injectBus(instance, busProvider);
  }
}
