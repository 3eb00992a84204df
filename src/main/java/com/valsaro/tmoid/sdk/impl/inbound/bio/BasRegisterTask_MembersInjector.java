/*
 * Sets the store field of a BasRegisterTask from a single Provider. It does this either for a
 * whole instance through injectMembers or through the static injectStore helper.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasRegisterTask_MembersInjector implements MembersInjector<BasRegisterTask> {
  private final Provider<Store<AppAction, State>> storeProvider;

  public BasRegisterTask_MembersInjector(Provider<Store<AppAction, State>> storeProvider) {
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<BasRegisterTask> create(Provider<Store<AppAction, State>> storeProvider) {
    return new BasRegisterTask_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(BasRegisterTask instance) {
    // A null task is rejected with NullPointerException before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.store = storeProvider.get();
  }

  /**
   * This does the same assignment as injectMembers but has no null check on the task.
   */
  public static void injectStore(
      BasRegisterTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
