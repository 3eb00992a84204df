/*
 * Fills the three fields of a SitRequestWorker (iamAgentStateHolder, store and actionCreator),
 * each from its own Provider held by this injector. injectMembers rejects a null instance and then
 * writes all three fields in a fixed order. Each static inject method writes one field from a
 * provider the caller passes in, and none of them check for a null instance.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SitRequestWorker_MembersInjector implements MembersInjector<SitRequestWorker> {
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  public SitRequestWorker_MembersInjector(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    // These asserts only run when assertions are enabled, so a null provider can otherwise reach a
    // field write and fail there.
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
  }

  public static MembersInjector<SitRequestWorker> create(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    return new SitRequestWorker_MembersInjector(
        iamAgentStateHolderProvider, storeProvider, actionCreatorProvider);
  }

  @Override
  public void injectMembers(SitRequestWorker instance) {
    // The explicit check replaces the bare NullPointerException that the first field write would
    // throw.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A failing get() stops injection partway: fields written before it stay set, and later fields
    // keep their prior values.
    instance.iamAgentStateHolder = this.iamAgentStateHolderProvider.get();
    // The store is typed as Store<AppAction, State>, so the provider must supply a store with
    // exactly those type arguments.
    instance.store = this.storeProvider.get();
    instance.actionCreator = this.actionCreatorProvider.get();
  }

  /**
   * Passing a null instance here throws a NullPointerException from the field access, not the
   * message used in injectMembers.
   */
  public static void injectIamAgentStateHolder(
      SitRequestWorker instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectStore(
      SitRequestWorker instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      SitRequestWorker instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
