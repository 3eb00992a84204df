/*
 * Sets the store field of an AidlVersion from a Dagger provider, either through injectMembers,
 * which rejects a null instance, or through the static injectStore.
 */
package com.valsaro.tmoid.helperlib.impl;

import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AidlVersion_MembersInjector implements MembersInjector<AidlVersion> {
  private final Provider<Store<AppAction, State>> storeProvider;

  public AidlVersion_MembersInjector(Provider<Store<AppAction, State>> storeProvider) {
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<AidlVersion> create(Provider<Store<AppAction, State>> storeProvider) {
    return new AidlVersion_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(AidlVersion instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The AidlVersion constructor reads the store's state right after injection to learn whether
    // this is the master app, so the provided store needs its state in place by then.
    instance.store = storeProvider.get();
  }

  public static void injectStore(
      AidlVersion instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
