/*
 * Creates DocumentBaseOverlayViewDebug instances for Dagger. get() builds the view with a Context
 * from the context provider, then runs the members injector on it before returning it, so callers
 * receive an already injected view. create() is a static shortcut for the constructor.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DocumentBaseOverlayViewDebug_Factory implements Factory<DocumentBaseOverlayViewDebug> {
  private final MembersInjector<DocumentBaseOverlayViewDebug> membersInjector;

  private final Provider<Context> contextProvider;

  public DocumentBaseOverlayViewDebug_Factory(
      MembersInjector<DocumentBaseOverlayViewDebug> documentBaseOverlayViewDebugMembersInjector,
      Provider<Context> contextProvider) {
    // The asserts run only when the JVM has assertions enabled, so otherwise a null argument is
    // stored and fails later inside get().
    assert documentBaseOverlayViewDebugMembersInjector != null;
    this.membersInjector = documentBaseOverlayViewDebugMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DocumentBaseOverlayViewDebug get() {
    // A new view is built on every call and nothing is cached.
    return MembersInjectors.injectMembers(
        membersInjector, new DocumentBaseOverlayViewDebug(contextProvider.get()));
  }

  public static Factory<DocumentBaseOverlayViewDebug> create(
      MembersInjector<DocumentBaseOverlayViewDebug> documentBaseOverlayViewDebugMembersInjector,
      Provider<Context> contextProvider) {
    return new DocumentBaseOverlayViewDebug_Factory(
        documentBaseOverlayViewDebugMembersInjector, contextProvider);
  }
}
