/*
 * Dagger factory producing a new ReviewImageMenuView on each get(): the view is constructed from
 * the provided Context first, then handed to the members injector, and the injected instance is
 * returned.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReviewImageMenuViewFactory implements Factory<ReviewImageMenuView> {
  private final MembersInjector<ReviewImageMenuView> reviewImageMenuViewMembersInjector;
  private final Provider<Context> contextProvider;

  public ReviewImageMenuViewFactory(
      MembersInjector<ReviewImageMenuView> reviewImageMenuViewMembersInjector,
      Provider<Context> contextProvider) {
    // Both checks depend on assertions being enabled at runtime.
    assert reviewImageMenuViewMembersInjector != null;
    this.reviewImageMenuViewMembersInjector = reviewImageMenuViewMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReviewImageMenuView get() {
    return createReviewImageMenuView();
  }

  public static Factory<ReviewImageMenuView> create(
      MembersInjector<ReviewImageMenuView> reviewImageMenuViewMembersInjector,
      Provider<Context> contextProvider) {
    return new ReviewImageMenuViewFactory(reviewImageMenuViewMembersInjector, contextProvider);
  }

  public ReviewImageMenuView createReviewImageMenuView() {
    // Because injection follows construction, the view's constructor cannot rely on injected
    // fields.
    return MembersInjectors.injectMembers(
        reviewImageMenuViewMembersInjector, new ReviewImageMenuView(contextProvider.get()));
  }
}
