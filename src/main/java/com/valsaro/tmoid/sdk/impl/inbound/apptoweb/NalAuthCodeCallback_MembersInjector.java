/*
 * Copies dependencies from eight providers into the fields of a NalAuthCodeCallback each time
 * injectMembers is called; the providers are kept from construction and never replaced. One
 * Context provider feeds both the context and con fields. The static inject methods each set a
 * single field from a provider the caller passes in, without the null check that injectMembers
 * makes.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NalAuthCodeCallback_MembersInjector implements MembersInjector<NalAuthCodeCallback> {
  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  /**
   * Source for two fields, context and con; injectMembers calls get on it once for each, so the
   * two fields hold the same object only if this provider returns the same one each time.
   */
  private final Provider<Context> conAndContextProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public NalAuthCodeCallback_MembersInjector(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> conAndContextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<DateUtil> dateUtilProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails with a NullPointerException at its first get call in injectMembers.
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert conAndContextProvider != null;
    this.conAndContextProvider = conAndContextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Static factory that only forwards its arguments, in the same order, to the constructor.
   */
  public static MembersInjector<NalAuthCodeCallback> create(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> conAndContextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new NalAuthCodeCallback_MembersInjector(
        authCodeSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        conAndContextProvider,
        storeProvider,
        ssoManagerProvider,
        asyncCallRunnerProvider,
        dateUtilProvider);
  }

  @Override
  public void injectMembers(NalAuthCodeCallback instance) {
    // Rejecting null here means no provider's get is called for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs on every injection, in this order, so a provider that builds new objects gives
    // each instance its own copy.
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.context = conAndContextProvider.get();
    instance.store = storeProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    // Second read of the same Context provider, this time for con.
    instance.con = conAndContextProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * Sets only con, and context keeps whatever value it had; a null instance throws
   * NullPointerException on the assignment.
   */
  public static void injectCon(NalAuthCodeCallback instance, Provider<Context> conProvider) {
    instance.con = conProvider.get();
  }

  /**
   * Like injectDateUtil below, sets just one field and reads the provider once.
   */
  public static void injectAsyncCallRunner(
      NalAuthCodeCallback instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectDateUtil(
      NalAuthCodeCallback instance, Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
