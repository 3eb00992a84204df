/*
 * Dagger factory that builds a new DebugOverlayView from the provided Context on each get, then
 * fills its injected fields through the members injector before returning it.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DebugOverlayViewFactory implements Factory<DebugOverlayView> {
  private final MembersInjector<DebugOverlayView> membersInjector;
  private final Provider<Context> contextProvider;

  @Override
  public DebugOverlayView get() {  
    return newDebugOverlayView();
  }

  public DebugOverlayViewFactory(
      MembersInjector<DebugOverlayView> membersInjector, 
      Provider<Context> contextProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null argument surfaces at
    // the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public DebugOverlayView newDebugOverlayView() {  
    // Constructing first and injecting second means debugView is already set before the caller can
    // attach the view.
    return MembersInjectors.injectMembers(membersInjector, new DebugOverlayView(contextProvider.get()));
  }

  public static Factory<DebugOverlayView> create(
      MembersInjector<DebugOverlayView> overlayViewDebugMembersInjector, 
      Provider<Context> contextProvider) {  
    return new DebugOverlayViewFactory(overlayViewDebugMembersInjector, contextProvider);
  }
}
