/*
 * Dagger factory that creates a new OverlayView from the provided Context on every get and passes
 * it through the members injector before returning it.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OverlayViewFactory implements Factory<OverlayView> {
  private final MembersInjector<OverlayView> membersInjector;
  private final Provider<Context> contextProvider;

  @Override
  public OverlayView get() {  
    return newOverlayView();
  }

  public OverlayViewFactory(
      MembersInjector<OverlayView> membersInjector, 
      Provider<Context> contextProvider) {  
    // These asserts take effect only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public OverlayView newOverlayView() {  
    // The members injector receives the newly built view, so its injected fields are filled before
    // any caller receives it.
    return MembersInjectors.injectMembers(membersInjector, new OverlayView(contextProvider.get()));
  }

  public static Factory<OverlayView> create(
      MembersInjector<OverlayView> overlayViewMembersInjector, 
      Provider<Context> contextProvider) {  
    return new OverlayViewFactory(overlayViewMembersInjector, contextProvider);
  }
}
