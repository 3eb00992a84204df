/*
 * Fills the three injected fields of ConfiguratorActivity from providers: injectMembers sets all
 * of them at once, and the static inject methods set one field each from a given provider. Fields
 * are assigned directly, so they must stay non-private and in this package.
 */
package com.valsaro.tmoid.sdk.impl.configuration;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfiguratorActivity_MembersInjector implements MembersInjector<ConfiguratorActivity> {
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  public ConfiguratorActivity_MembersInjector(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    // These checks run only with Java assertions enabled; otherwise a null provider shows up only
    // when injection calls get on it.
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
  }

  public static MembersInjector<ConfiguratorActivity> create(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    return new ConfiguratorActivity_MembersInjector(
        iamAgentStateHolderProvider, storeProvider, actionCreatorProvider);
  }

  @Override
  public void injectMembers(ConfiguratorActivity instance) {
    // A null activity fails with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get once per field; whether repeated calls return the same object is up
    // to the provider.
    instance.iamAgentStateHolder = this.iamAgentStateHolderProvider.get();
    instance.store = this.storeProvider.get();
    instance.actionCreator = this.actionCreatorProvider.get();
  }

  /**
   * Sets only this field; the others stay as they were.
   */
  public static void injectIamAgentStateHolder(
      ConfiguratorActivity instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectStore(
      ConfiguratorActivity instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      ConfiguratorActivity instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
