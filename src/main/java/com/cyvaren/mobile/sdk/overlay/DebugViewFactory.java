/*
 * Builds a new DebugView on each get or newInstance call. It takes a Context from its provider,
 * calls the constructor, and then runs the members injector over the finished object. create is
 * the static entry point that wires in both dependencies.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DebugViewFactory implements Factory<DebugView> {
  private final MembersInjector<DebugView> debugViewMembersInjector;

  private final Provider<Context> contextProvider;

  public DebugViewFactory(MembersInjector<DebugView> debugViewMembersInjector, Provider<Context> contextProvider) {    
    // These asserts only run when assertions are enabled on the JVM; otherwise a null argument is
    // stored without any check.
    assert debugViewMembersInjector != null;
    this.debugViewMembersInjector = debugViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugView get() {
    return newInstance();
  }

  public DebugView newInstance() {
    // The constructor runs first, so the injector always receives a fully built view.
    return MembersInjectors.injectMembers(
        debugViewMembersInjector, new DebugView(contextProvider.get()));
  }

  public static Factory<DebugView> create(
      MembersInjector<DebugView> debugViewMembersInjector, Provider<Context> contextProvider) {
    return new DebugViewFactory(debugViewMembersInjector, contextProvider);
  }
}
