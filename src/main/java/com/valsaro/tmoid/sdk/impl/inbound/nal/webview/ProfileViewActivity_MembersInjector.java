/*
 * Fills the two injectable fields of ProfileViewActivity from javax.inject providers.
 * injectMembers sets both at once, and the static helpers set one field each. Each assignment
 * calls get() on its provider at injection time, so the activity receives whatever the provider
 * hands out at that moment.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewActivity_MembersInjector implements MembersInjector<ProfileViewActivity> {
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  public ProfileViewActivity_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    // These null checks run only when assertions are enabled. Otherwise a null provider is stored
    // and fails later at get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
  }

  public static MembersInjector<ProfileViewActivity> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    return new ProfileViewActivity_MembersInjector(storeProvider, iamAgentStateHolderProvider);
  }

  @Override
  public void injectMembers(ProfileViewActivity instance) {
    // Rejects a null activity up front, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns directly to the activity's package-private fields, which requires this class to sit
    // in the same package.
    instance.store = storeProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectStore(
      ProfileViewActivity instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectIamAgentStateHolder(
      ProfileViewActivity instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }
}
