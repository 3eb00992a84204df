/*
 * Dagger factory that builds a CaptureMenuView from the provided Context and then runs member
 * injection on it, returning a new, injected view on each get().
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CaptureMenuViewFactory implements Factory<CaptureMenuView> {
  private final MembersInjector<CaptureMenuView> captureMenuViewMembersInjector;
  private final Provider<Context> contextProvider;

  public CaptureMenuViewFactory(
      MembersInjector<CaptureMenuView> captureMenuViewMembersInjector,
      Provider<Context> contextProvider) {
    // These asserts only take effect when assertions are enabled at runtime; otherwise a null
    // provider passes here.
    assert captureMenuViewMembersInjector != null;
    this.captureMenuViewMembersInjector = captureMenuViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CaptureMenuView get() {
    return createCaptureMenuView();
  }

  public static Factory<CaptureMenuView> create(
      MembersInjector<CaptureMenuView> captureMenuViewMembersInjector,
      Provider<Context> contextProvider) {
    return new CaptureMenuViewFactory(captureMenuViewMembersInjector, contextProvider);
  }

  public CaptureMenuView createCaptureMenuView() {
    // Construction happens first and injection second, so fields marked for injection are unset
    // while the constructor runs.
    return MembersInjectors.injectMembers(
        captureMenuViewMembersInjector, new CaptureMenuView(contextProvider.get()));
  }
}
