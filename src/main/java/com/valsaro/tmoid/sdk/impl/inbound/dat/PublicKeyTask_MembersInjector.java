/*
 * Assigns PublicKeyTask's five injected fields (state holder, store, remote-action factory, action
 * creator and Context) from their Providers. The constructor and create keep one Provider per
 * field. injectMembers, reached when PublicKeyTask's constructor calls the injection component,
 * fills all five and rejects a null instance with NullPointerException. Each static inject method
 * sets one field from the given Provider and does no null check on the instance.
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

public final class PublicKeyTask_MembersInjector implements MembersInjector<PublicKeyTask> {
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Context> contextProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null Provider is stored and
   * fails later at get().
   */
  public PublicKeyTask_MembersInjector(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Context> contextProvider) {
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * Static entry point that builds the injector exactly as the constructor does.
   */
  public static MembersInjector<PublicKeyTask> create(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Context> contextProvider) {
    return new PublicKeyTask_MembersInjector(
        iamAgentStateHolderProvider,
        storeProvider,
        remActionFactoryProvider,
        actionCreatorProvider,
        contextProvider);
  }

  /**
   * Each Provider's get() is called once per injection; whether objects are shared across tasks
   * depends on the Providers' scope.
   */
  @Override
  public void injectMembers(PublicKeyTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All five fields are set before PublicKeyTask's constructor continues, which reads
    // iamAgentStateHolder next; the others are used later in call().
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.store = storeProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Sets only iamAgentStateHolder; a null instance throws NullPointerException at the assignment.
   */
  public static void injectIamAgentStateHolder(
      PublicKeyTask instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  /**
   * Same single-field pattern for the store, and likewise for the three setters below.
   */
  public static void injectStore(
      PublicKeyTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectRemActionFactory(
      PublicKeyTask instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectActionCreator(
      PublicKeyTask instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectContext(
      PublicKeyTask instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
