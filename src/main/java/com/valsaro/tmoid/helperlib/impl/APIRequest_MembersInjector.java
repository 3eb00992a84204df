/*
 * Dagger members injector that fills an APIRequest's store field from a provider, asking the
 * provider for a value on each injection.
 */
package com.valsaro.tmoid.helperlib.impl;

import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APIRequest_MembersInjector implements MembersInjector<APIRequest> {
  private final Provider<Store<AppAction, State>> storeProvider;

  public APIRequest_MembersInjector(Provider<Store<AppAction, State>> storeProvider) {
    // The assert only checks when Java assertions are enabled.
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<APIRequest> create(
      Provider<Store<AppAction, State>> storeProvider) {
    return new APIRequest_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(APIRequest instance) {
    // Rejects null explicitly; injectStore below dereferences instance directly, so a null there
    // fails with a plain NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.store = storeProvider.get();
  }

  public static void injectStore(
      APIRequest instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
