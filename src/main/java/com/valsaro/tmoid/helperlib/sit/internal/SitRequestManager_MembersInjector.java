/*
 * Gives a SitRequestManager its ActionCreator by calling get() on a Provider and writing the
 * result into the instance's actionCreator field. The provider is captured once, through create or
 * the constructor, and injectMembers can then be called for each instance.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitRequestManager_MembersInjector implements MembersInjector<SitRequestManager> {
  private final Provider<ActionCreator> actionCreatorProvider;

  public SitRequestManager_MembersInjector(Provider<ActionCreator> actionCreatorProvider) {
    // Java asserts run only when assertions are enabled, so without them a null provider is
    // accepted and fails later, at get().
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
  }

  public static MembersInjector<SitRequestManager> create(
      Provider<ActionCreator> actionCreatorProvider) {
    return new SitRequestManager_MembersInjector(actionCreatorProvider);
  }

  @Override
  public void injectMembers(SitRequestManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether instances share one ActionCreator depends on the
    // provider's scoping.
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * This writes the same field from a provider the caller passes in, and it skips the null check
   * on the instance.
   */
  public static void injectActionCreator(
      SitRequestManager instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
