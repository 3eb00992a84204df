/*
 * Creates DocumentBaseOverlayView instances for Dagger. get() constructs the view from the Context
 * provider's current value, then hands it to the members injector before returning it. create() is
 * a static shortcut for the constructor.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DocumentBaseOverlayView_Factory implements Factory<DocumentBaseOverlayView> {
  private final MembersInjector<DocumentBaseOverlayView> membersInjector;

  private final Provider<Context> contextProvider;

  public DocumentBaseOverlayView_Factory(
      MembersInjector<DocumentBaseOverlayView> documentBaseOverlayViewMembersInjector,
      Provider<Context> contextProvider) {
    // The asserts check only with assertions enabled, so otherwise a null is stored and fails
    // later in get().
    assert documentBaseOverlayViewMembersInjector != null;
    this.membersInjector = documentBaseOverlayViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentBaseOverlayView get() {
    // Builds a fresh view on each call. The injector finishes before the instance is returned.
    return MembersInjectors.injectMembers(
        membersInjector, new DocumentBaseOverlayView(contextProvider.get()));
  }

  public static Factory<DocumentBaseOverlayView> create(
      MembersInjector<DocumentBaseOverlayView> documentBaseOverlayViewMembersInjector,
      Provider<Context> contextProvider) {
    return new DocumentBaseOverlayView_Factory(
        documentBaseOverlayViewMembersInjector, contextProvider);
  }
}
