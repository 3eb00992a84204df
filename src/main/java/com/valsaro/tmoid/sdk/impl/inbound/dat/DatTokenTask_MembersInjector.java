/*
 * Dagger members injector for DatTokenTask, which the task's constructor relies on to fill its
 * five dependencies. create wraps one provider per dependency. injectMembers takes a value from
 * each and writes it into the matching package-visible field. The static injectX helpers do the
 * same for a single field.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatTokenTask_MembersInjector implements MembersInjector<DatTokenTask> {
  /**
   * Only providers are stored. A new get happens on each injection, and the provider's binding
   * decides whether the object is shared.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  /**
   * The null checks are asserts, active only when assertions are enabled. Without them, a null
   * provider surfaces later as a NullPointerException.
   */
  public DatTokenTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
  }

  /**
   * Static entry point for the generated component. It is the same as calling the constructor.
   */
  public static MembersInjector<DatTokenTask> create(
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    return new DatTokenTask_MembersInjector(
        contextProvider,
        storeProvider,
        iamAgentStateHolderProvider,
        remActionFactoryProvider,
        actionCreatorProvider);
  }

  @Override
  public void injectMembers(DatTokenTask instance) {
    // A null task is refused before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All five fields are replaced on every call. DatTokenTask reads iamAgentStateHolder right
    // after injection, so that field must be bound.
    instance.context = contextProvider.get();
    instance.store = storeProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * These single-field helpers skip the null check that injectMembers performs.
   */
  public static void injectContext(
      DatTokenTask instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectStore(
      DatTokenTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectIamAgentStateHolder(
      DatTokenTask instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(
      DatTokenTask instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectActionCreator(
      DatTokenTask instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
