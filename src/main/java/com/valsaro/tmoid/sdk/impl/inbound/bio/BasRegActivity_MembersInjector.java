/*
 * Sets the seven dependency fields of a BasRegActivity, from the Store through to the
 * IAMAgentStateHolder, each read from its own Provider. The providers are handed in once, through
 * the constructor or create, and kept in final fields. injectMembers reads every provider in turn
 * and writes each result straight into the activity's fields, so those fields must be visible
 * within this package. The static inject helpers do the same work for one field at a time.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasRegActivity_MembersInjector implements MembersInjector<BasRegActivity> {
  /**
   * There is one provider per injected field, and the fields follow the same order as the
   * constructor parameters and the assignments in injectMembers.
   */
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  public BasRegActivity_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    // These asserts only run when the JVM has assertions enabled. Without them a null provider is
    // stored anyway and only fails with NullPointerException at its first get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
  }

  /**
   * This static factory takes the parameters in the same order as the constructor and adds no
   * checks of its own.
   */
  public static MembersInjector<BasRegActivity> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    return new BasRegActivity_MembersInjector(
        storeProvider,
        accessTokenSerializerProvider,
        authCodeSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        asyncCallRunnerProvider,
        iamAgentStateHolderProvider);
  }

  @Override
  public void injectMembers(BasRegActivity instance) {
    // A null activity is rejected before any provider is read, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs once per injection. Whether two activities share an instance depends on how
    // that provider is scoped, not on this class.
    instance.store = storeProvider.get();
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  /**
   * This sets only the store field and leaves the other six untouched. It has no null check, so
   * for a null instance the provider is still read before the field write throws
   * NullPointerException.
   */
  public static void injectStore(
      BasRegActivity instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAccessTokenSerializer(
      BasRegActivity instance,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  public static void injectAuthCodeSerializer(
      BasRegActivity instance,
      Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectActionCreator(
      BasRegActivity instance,
      Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      BasRegActivity instance,
      Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectAsyncCallRunner(
      BasRegActivity instance,
      Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  /**
   * This follows the same pattern as the other static helpers: one get() per call and no null
   * check on the instance.
   */
  public static void injectIamAgentStateHolder(
      BasRegActivity instance,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }
}
