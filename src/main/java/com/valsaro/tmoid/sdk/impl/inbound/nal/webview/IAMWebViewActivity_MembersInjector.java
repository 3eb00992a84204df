/*
 * A Dagger member injector for IAMWebViewActivity. It keeps one Provider per injected field, and
 * injectMembers calls each provider's get once and writes the result straight into the activity's
 * field. create is a factory that takes the same eleven providers in the same order as the
 * constructor. Each static inject method sets a single field, for callers that fill fields one at
 * a time. The activity's fields must stay non-private and in this package for these direct writes
 * to compile.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DevLog;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IAMWebViewActivity_MembersInjector implements MembersInjector<IAMWebViewActivity> {
  /**
   * Providers are kept rather than instances, so every injectMembers call asks for the values
   * again. Whether the activity gets shared or fresh objects depends on each provider.
   */
  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<DevLog> devLogProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  /**
   * The eleven providers are positional, and create forwards them in exactly this order.
   */
  public IAMWebViewActivity_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<DevLog> devLogProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<AndroidUtils> androidUtilsProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails with NullPointerException at the first injectMembers call.
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert devLogProvider != null;
    this.devLogProvider = devLogProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
  }

  /**
   * A static factory with the constructor's exact parameter list; it does no other work.
   */
  public static MembersInjector<IAMWebViewActivity> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<DevLog> devLogProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<AndroidUtils> androidUtilsProvider) {
    return new IAMWebViewActivity_MembersInjector(
        networkUtilsProvider, devLogProvider, storeProvider, actionCreatorProvider, remActionFactoryProvider, iamHttpUtilsProvider, iamAgentStateHolderProvider, accessTokenSerializerProvider, authCodeSerializerProvider, ssoManagerProvider, androidUtilsProvider);
  }

  @Override
  public void injectMembers(IAMWebViewActivity instance) {
    // Rejects a null target with a message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in declaration order, with one get per provider. An exception from any
    // get leaves the fields after it unset.
    instance.networkUtils = networkUtilsProvider.get();
    instance.devLog = devLogProvider.get();
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    // The field is named utils, not androidUtils; renaming it means changing both this line and
    // injectUtils.
    instance.utils = androidUtilsProvider.get();
  }

  /**
   * Each static injector repeats one assignment from injectMembers by calling get on the given
   * provider. None of them checks instance for null.
   */
  public static void injectNetworkUtils(
      IAMWebViewActivity instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectDevLog(
      IAMWebViewActivity instance, Provider<DevLog> devLogProvider) {
    instance.devLog = devLogProvider.get();
  }

  public static void injectStore(
      IAMWebViewActivity instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      IAMWebViewActivity instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      IAMWebViewActivity instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectIamHttpUtils(
      IAMWebViewActivity instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      IAMWebViewActivity instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectAccessTokenSerializer(
      IAMWebViewActivity instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  public static void injectAuthCodeSerializer(
      IAMWebViewActivity instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectSsoManager(
      IAMWebViewActivity instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }

  public static void injectUtils(
      IAMWebViewActivity instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.utils = androidUtilsProvider.get();
  }
}
