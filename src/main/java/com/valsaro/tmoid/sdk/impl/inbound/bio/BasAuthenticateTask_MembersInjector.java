/*
 * Sets the store field of a BasAuthenticateTask from a Provider, either through injectMembers on a
 * given instance or through the static injectStore helper; each assignment takes the value from
 * get() at that moment.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasAuthenticateTask_MembersInjector
    implements MembersInjector<BasAuthenticateTask> {
  private final Provider<Store<AppAction, State>> storeProvider;

  public BasAuthenticateTask_MembersInjector(Provider<Store<AppAction, State>> storeProvider) {
    // Java assertions are off unless enabled, so this null check usually does not run and a null
    // provider would only fail at get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<BasAuthenticateTask> create(
      Provider<Store<AppAction, State>> storeProvider) {
    return new BasAuthenticateTask_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(BasAuthenticateTask instance) {
    // Only injectMembers checks for a null instance; injectStore below writes the field directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.store = storeProvider.get();
  }

  public static void injectStore(
      BasAuthenticateTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
