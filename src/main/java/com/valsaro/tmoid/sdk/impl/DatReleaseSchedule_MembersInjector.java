/*
 * Injects DatReleaseSchedule's three fields from providers held by this injector. The providers
 * are the action creator, the Context and the store. A component builds it through create and
 * calls injectMembers once the job service exists. The static helpers set one field from a
 * caller-supplied provider instead.
 */
package com.valsaro.tmoid.sdk.impl;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatReleaseSchedule_MembersInjector
    implements MembersInjector<DatReleaseSchedule> {
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Store<AppAction, State>> storeProvider;

  public DatReleaseSchedule_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // Assertions are normally disabled at run time, so these checks do not stop a null provider.
    // It would fail at get() in injectMembers instead.
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<DatReleaseSchedule> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    return new DatReleaseSchedule_MembersInjector(
        actionCreatorProvider, contextProvider, storeProvider);
  }

  @Override
  public void injectMembers(DatReleaseSchedule instance) {
    // A null target throws at once with a descriptive message rather than on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called once per injection, so the job sees the instances the providers return
    // at that moment. If one throws, the fields already set stay set.
    instance.actionCreator = actionCreatorProvider.get();
    instance.context = contextProvider.get();
    instance.store = storeProvider.get();
  }

  /**
   * These single-field helpers bypass the stored providers and perform no null check on the
   * instance.
   */
  public static void injectActionCreator(
      DatReleaseSchedule instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectContext(DatReleaseSchedule instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectStore(
      DatReleaseSchedule instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
