/*
 * Fills the seven injected fields of SilentLoginTaskCallback from Dagger providers. These cover
 * the three fields the class declares and four it inherits from LoginTaskCallback:
 * accessTokenSerializer, actionCreator, remActionFactory and ssoManager. injectMembers sets all
 * seven each time it runs. The static single-field setters exist only for store, asyncCallRunner
 * and androidUtils, the three declared in SilentLoginTaskCallback itself.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SilentLoginTaskCallback_MembersInjector
    implements MembersInjector<SilentLoginTaskCallback> {
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  public SilentLoginTaskCallback_MembersInjector(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<AndroidUtils> androidUtilsProvider) {
    // Assertions run only when the JVM enables them; otherwise a null provider is kept and
    // surfaces as a NullPointerException at the first get() in injectMembers.
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
  }

  /**
   * Arguments follow the constructor's order; since every provider has a distinct type parameter,
   * a swapped pair will not compile.
   */
  public static MembersInjector<SilentLoginTaskCallback> create(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<AndroidUtils> androidUtilsProvider) {
    return new SilentLoginTaskCallback_MembersInjector(
        accessTokenSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        ssoManagerProvider,
        storeProvider,
        asyncCallRunnerProvider,
        androidUtilsProvider);
  }

  @Override
  public void injectMembers(SilentLoginTaskCallback instance) {
    // Rejecting null first means no provider's get() is called for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // accessTokenSerializer, actionCreator and remActionFactory must be set before accept runs,
    // because doSuccess and doError use them as soon as a result arrives.
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    // store and androidUtils are what doError reads when deciding whether the restarted login
    // begins with a biometric scan.
    instance.store = storeProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
  }

  /**
   * Only the three fields SilentLoginTaskCallback declares have single-field setters here; in this
   * class, the inherited ones are set only through injectMembers.
   */
  public static void injectStore(
      SilentLoginTaskCallback instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAsyncCallRunner(
      SilentLoginTaskCallback instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectAndroidUtils(
      SilentLoginTaskCallback instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }
}
