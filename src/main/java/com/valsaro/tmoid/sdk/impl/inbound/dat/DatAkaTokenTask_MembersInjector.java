/*
 * Writes five dependencies into a DatAkaTokenTask's package-visible fields. The constructor keeps
 * one provider per dependency, injectMembers asks each provider for a value and assigns it, and
 * static helpers assign one field at a time from a provider the caller supplies. DatAkaTokenTask
 * reads iamAgentStateHolder in its constructor straight after component injection, so that
 * provider must yield a usable value.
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

public final class DatAkaTokenTask_MembersInjector implements MembersInjector<DatAkaTokenTask> {
  private final Provider<Context> contextProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  /**
   * These null checks are Java asserts, active only when assertions are enabled; otherwise a null
   * provider is kept and fails when injectMembers first calls get() on it.
   */
  public DatAkaTokenTask_MembersInjector(Provider<Context> contextProvider, Provider<Store<AppAction, State>> storeProvider, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider, Provider<RemActionFactory> remActionFactoryProvider, Provider<ActionCreator> actionCreatorProvider) {  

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

  public static MembersInjector<DatAkaTokenTask> create(Provider<Context> contextProvider, Provider<Store<AppAction, State>> storeProvider, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider, Provider<RemActionFactory> remActionFactoryProvider, Provider<ActionCreator> actionCreatorProvider) {  
    return new DatAkaTokenTask_MembersInjector(contextProvider, storeProvider, iamAgentStateHolderProvider, remActionFactoryProvider, actionCreatorProvider);
  }

  @Override
  public void injectMembers(DatAkaTokenTask instance) {  
    // A null task is refused before any provider is queried, so no get() call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws partway, the fields assigned before it stay set and the remaining
    // fields keep their previous values.
    instance.context = contextProvider.get();
    instance.store = storeProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * Each static helper sets a single field and performs no null check on the instance, which lets
   * a caller inject one dependency on its own.
   */
  public static void injectContext(DatAkaTokenTask instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectStore(DatAkaTokenTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  /**
   * This is the field DatAkaTokenTask's constructor dereferences to obtain its configuration.
   */
  public static void injectIamAgentStateHolder(DatAkaTokenTask instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(DatAkaTokenTask instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectActionCreator(DatAkaTokenTask instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
