/*
 * Sets the action creator, store and SSO manager fields of a GetProfileCallback from providers.
 * injectMembers fills all three in one call, while each static method fills a single field from
 * its own provider. Every assignment takes a new get from its provider, so the callback holds
 * whatever instances the providers return at that moment.
 */
package com.valsaro.tmoid.sdk.impl.outbound.profile;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetProfileCallback_MembersInjector implements MembersInjector<GetProfileCallback> {
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  public GetProfileCallback_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider) {
    // These null checks are assertions and apply only when assertions are enabled at runtime.
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  public static MembersInjector<GetProfileCallback> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new GetProfileCallback_MembersInjector(
        actionCreatorProvider, storeProvider, ssoManagerProvider);
  }

  @Override
  public void injectMembers(GetProfileCallback instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * Each static injector touches one field only and does no null check on the instance, so a null
   * instance fails with a NullPointerException on assignment.
   */
  public static void injectActionCreator(
      GetProfileCallback instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      GetProfileCallback instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectSsoManager(
      GetProfileCallback instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
