/*
 * Fills the six @Inject fields of AuthCodeCallback from Providers. The constructor and create
 * store one Provider per field. injectMembers calls get() on each Provider and assigns the
 * results. The static inject methods set a single field from a Provider passed in. It can write
 * the package-private fields directly because it sits in the same package as AuthCodeCallback.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthCodeCallback_MembersInjector implements MembersInjector<AuthCodeCallback> {
  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  /**
   * The asserts take effect only when Java assertions are enabled; otherwise a null Provider is
   * stored and fails with a NullPointerException only when injectMembers calls get() on it.
   */
  public AuthCodeCallback_MembersInjector(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider) {
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  /**
   * Static factory that returns a new injector on every call, holding the given Providers.
   */
  public static MembersInjector<AuthCodeCallback> create(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new AuthCodeCallback_MembersInjector(
        authCodeSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        contextProvider,
        storeProvider,
        ssoManagerProvider);
  }

  /**
   * Rejects a null instance with a NullPointerException before touching any field, then calls
   * get() on every Provider once per call. Whether instances are shared between callbacks
   * therefore depends on how each Provider is scoped.
   */
  @Override
  public void injectMembers(AuthCodeCallback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.context = contextProvider.get();
    instance.store = storeProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field setters do no null check on the instance.
   */
  public static void injectAuthCodeSerializer(
      AuthCodeCallback instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectActionCreator(
      AuthCodeCallback instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      AuthCodeCallback instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectContext(AuthCodeCallback instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectStore(
      AuthCodeCallback instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectSsoManager(
      AuthCodeCallback instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
