/*
 * Fills the dependency fields of a NalActivity from eleven javax.inject Providers, following the
 * Dagger MembersInjector contract. The providers are captured once, by the constructor or the
 * static create factory, and kept for the injector's lifetime. Each injectMembers call asks every
 * provider for a value and writes it straight into the matching field of the activity, so those
 * fields must be visible inside this package. The static per-field methods write a single field
 * from a given provider without needing an injector instance.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NalActivity_MembersInjector implements MembersInjector<NalActivity> {
  /**
   * Each provider field feeds the NalActivity field with the same base name, and injectMembers
   * reads each one once. The store provider must match the Store over AppAction and State exactly,
   * because generic types are checked at compile time.
   */
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  /**
   * Every parameter has a distinct type, so passing arguments in the wrong order fails to compile
   * instead of wiring the wrong field.
   */
  public NalActivity_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored as is and only shows up as a NullPointerException when injectMembers calls get on it.
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
  }

  /**
   * Static factory that returns the injector under its MembersInjector interface. It does nothing
   * beyond calling the constructor with the same arguments in the same order.
   */
  public static MembersInjector<NalActivity> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    return new NalActivity_MembersInjector(
        networkUtilsProvider,
        actionCreatorProvider,
        iamAgentStateHolderProvider,
        androidUtilsProvider,
        storeProvider,
        rxUtilsProvider,
        authCodeSerializerProvider,
        asyncCallRunnerProvider,
        remActionFactoryProvider,
        accessTokenSerializerProvider,
        iamHttpUtilsProvider);
  }

  @Override
  public void injectMembers(NalActivity instance) {
    // A null target is rejected before any provider is consulted, so no provider's get runs for a
    // call that cannot complete.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this fixed order, with exactly one get call per provider per injection.
    // If a provider throws, the fields above it already hold their new values and the fields below
    // keep whatever they held before. Whether repeated injections share instances depends on how
    // each provider is bound, not on this class.
    instance.networkUtils = networkUtilsProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.store = storeProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  /**
   * Writes only networkUtils. Unlike injectMembers it does not check the instance for null: by
   * Java's assignment rules the provider's get still runs, and only then does the field write
   * throw a NullPointerException. The setters below follow the same pattern for their own fields.
   */
  public static void injectNetworkUtils(
      NalActivity instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectActionCreator(
      NalActivity instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectIamAgentStateHolder(
      NalActivity instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectAndroidUtils(
      NalActivity instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  /**
   * Replaces only the store reference. Other fields that were set from earlier injection, such as
   * actionCreator, stay as they were, so the activity can end up holding dependencies from
   * different providers.
   */
  public static void injectStore(
      NalActivity instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectRxUtils(
      NalActivity instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectAuthCodeSerializer(
      NalActivity instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectAsyncCallRunner(
      NalActivity instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectRemActionFactory(
      NalActivity instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectAccessTokenSerializer(
      NalActivity instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  /**
   * Last of the per-field setters. Each one writes a single field and leaves the rest of the
   * instance untouched, so one dependency can be swapped after a full injectMembers call.
   */
  public static void injectIamHttpUtils(
      NalActivity instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }
}
