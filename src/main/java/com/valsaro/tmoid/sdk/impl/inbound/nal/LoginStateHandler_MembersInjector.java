/*
 * Fills the three injected fields of a LoginStateHandler (its ActionCreator, Store and Context)
 * from Providers held since construction. injectMembers rejects a null target and then sets all
 * three. Each static inject method sets one field from a provider passed in and does no null
 * check. Every call asks its provider again for the value to assign.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginStateHandler_MembersInjector
    implements MembersInjector<LoginStateHandler> {
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<Context> contextProvider;

  public LoginStateHandler_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider) {
    // These checks run only when assertions are enabled; otherwise a null provider is stored as
    // is.
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<LoginStateHandler> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider) {
    return new LoginStateHandler_MembersInjector(
        actionCreatorProvider, storeProvider, contextProvider);
  }

  @Override
  public void injectMembers(LoginStateHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields assigned before it keep their new values and the later ones
    // stay unset.
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Sets only actionCreator; store and context keep whatever they held.
   */
  public static void injectActionCreator(
      LoginStateHandler instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * Sets only store, leaving the other two fields untouched.
   */
  public static void injectStore(
      LoginStateHandler instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectContext(LoginStateHandler instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
