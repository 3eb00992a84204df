/*
 * Dagger factory that constructs ProgressView with the provided Context, then runs its members
 * injector over it; every get() yields a fresh view rather than a cached one.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProgressViewFactory implements Factory<ProgressView> {
  private final MembersInjector<ProgressView> progressViewMembersInjector;
  private final Provider<Context> contextProvider;

  public ProgressViewFactory(
      MembersInjector<ProgressView> progressViewMembersInjector,
      Provider<Context> contextProvider) {
    // These asserts are checked only with assertions enabled, so a null provider otherwise
    // surfaces later, at get().
    assert progressViewMembersInjector != null;
    this.progressViewMembersInjector = progressViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgressView get() {
    return createProgressView();
  }

  public static Factory<ProgressView> create(
      MembersInjector<ProgressView> progressViewMembersInjector,
      Provider<Context> contextProvider) {
    return new ProgressViewFactory(progressViewMembersInjector, contextProvider);
  }

  public ProgressView createProgressView() {
    // MembersInjectors.injectMembers returns the same instance it was given, after the injector
    // has run on it.
    return MembersInjectors.injectMembers(
        progressViewMembersInjector, new ProgressView(contextProvider.get()));
  }
}
