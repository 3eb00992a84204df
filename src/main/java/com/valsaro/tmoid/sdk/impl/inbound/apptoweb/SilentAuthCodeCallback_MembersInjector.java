/*
 * Copies eight dependencies from stored providers into a SilentAuthCodeCallback's fields on each
 * injectMembers call, reading every provider exactly once. Unlike the NAL callback's injector, the
 * Context provider fills only the context field. The two static methods set asyncCallRunner or
 * dateUtil alone from a provider the caller supplies.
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

public final class SilentAuthCodeCallback_MembersInjector implements MembersInjector<SilentAuthCodeCallback> {
  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  /**
   * Read once per injection, only for the context field.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<DateUtil> dateUtilProvider;

  public SilentAuthCodeCallback_MembersInjector(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<DateUtil> dateUtilProvider) {
    // Checked only with assertions enabled; a null provider otherwise surfaces as a
    // NullPointerException in injectMembers.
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
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Forwards its arguments unchanged to the constructor; either way of building gives the same
   * injector.
   */
  public static MembersInjector<SilentAuthCodeCallback> create(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new SilentAuthCodeCallback_MembersInjector(
        authCodeSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        contextProvider,
        storeProvider,
        ssoManagerProvider,
        asyncCallRunnerProvider,
        dateUtilProvider);
  }

  @Override
  public void injectMembers(SilentAuthCodeCallback instance) {
    // Fails before touching any provider, so a null target leaves no provider read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned in the order the providers are declared; whether objects are shared across
    // instances depends only on each provider.
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.context = contextProvider.get();
    instance.store = storeProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    // asyncCallRunner and dateUtil are the two fields SilentAuthCodeCallback itself declares with
    // @Inject; the other fields set here are not declared in that class.
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * Sets only asyncCallRunner, reading the given provider once; unlike injectMembers it has no
   * null check, so a null instance throws on the assignment.
   */
  public static void injectAsyncCallRunner(
      SilentAuthCodeCallback instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  /**
   * Same pattern for dateUtil alone, which accept reads for login-duration logging.
   */
  public static void injectDateUtil(
      SilentAuthCodeCallback instance, Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
