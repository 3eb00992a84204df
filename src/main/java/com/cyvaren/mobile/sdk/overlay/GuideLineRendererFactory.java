/*
 * Creates a new GuideLineRenderer on each get or newInstance call. It builds the renderer with a
 * Context from the provider and then passes it through the members injector. create wraps the same
 * constructor for callers that only hold a Factory reference.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GuideLineRendererFactory implements Factory<GuideLineRenderer> {
  private final MembersInjector<GuideLineRenderer> guideLineRendererMembersInjector;

  private final Provider<Context> contextProvider;

  public GuideLineRendererFactory(
      MembersInjector<GuideLineRenderer> guideLineRendererMembersInjector,
      Provider<Context> contextProvider) {    
    // Assertions are checked only when enabled at runtime, so these guards may not stop a null
    // argument.
    assert guideLineRendererMembersInjector != null;
    this.guideLineRendererMembersInjector = guideLineRendererMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GuideLineRenderer get() {
    return newInstance();
  }

  public GuideLineRenderer newInstance() {
    // Injection always follows construction, so the renderer's constructor has already set its red
    // 3-pixel paint before any injected members are applied.
    return MembersInjectors.injectMembers(
        guideLineRendererMembersInjector, new GuideLineRenderer(contextProvider.get()));
  }

  public static Factory<GuideLineRenderer> create(
      MembersInjector<GuideLineRenderer> guideLineRendererMembersInjector,
      Provider<Context> contextProvider) {
    return new GuideLineRendererFactory(guideLineRendererMembersInjector, contextProvider);
  }
}
