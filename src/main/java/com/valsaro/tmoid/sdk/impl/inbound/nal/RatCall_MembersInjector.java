/*
 * Assigns the ten @Inject fields of a RatCall from their providers. injectMembers reads every
 * provider and writes every field in one pass, while each static inject method sets a single field
 * from the provider it is given. The fields are written directly, so this class must stay in
 * RatCall's package, where those package-private fields are visible. The constructor and create
 * only store the providers.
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
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatCall_MembersInjector implements MembersInjector<RatCall> {
  /**
   * Providers are held rather than values, so every injection reads them anew.
   */
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<RemActionFactory> remActionFactoryProvider;
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;
  private final Provider<AndroidUtils> androidUtilsProvider;
  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;
  private final Provider<RxUtils> rxUtilsProvider;
  private final Provider<SsoManager> ssoManagerProvider;

  /**
   * All ten parameter types differ, so passing providers in the wrong order fails to compile
   * rather than swapping fields. The asserts catch null providers only when Java assertions are
   * enabled.
   */
  public RatCall_MembersInjector(Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<SsoManager> ssoManagerProvider) {  
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  /**
   * Forwards all ten providers to the constructor in the same order.
   */
  public static MembersInjector<RatCall> create(Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<SsoManager> ssoManagerProvider) {  
    return new RatCall_MembersInjector(storeProvider,
        actionCreatorProvider,
        networkUtilsProvider,
        remActionFactoryProvider,
        iamAgentStateHolderProvider,
        accessTokenSerializerProvider,
        androidUtilsProvider,
        asyncCallRunnerProvider,
        rxUtilsProvider,
        ssoManagerProvider);
  }

  @Override
  public void injectMembers(RatCall instance) {  
    // A null instance is rejected before any provider is read, so no provider's get runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs once per injection, in this order. Any value already in a field,
    // such as one set by RatCall's own constructor, is replaced.
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * Reads one provider and assigns one field, with no null check on instance, so a null instance
   * throws NullPointerException from the field write.
   */
  public static void injectStore(RatCall instance, Provider<Store<AppAction, State>> storeProvider) {  
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      RatCall instance, Provider<ActionCreator> actionCreatorProvider) {  
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectNetworkUtils(
      RatCall instance, Provider<NetworkUtils> networkUtilsProvider) {  
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectRemActionFactory(
      RatCall instance, Provider<RemActionFactory> remActionFactoryProvider) {  
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectIamAgentStateHolder(
      RatCall instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {  
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectAccessTokenSerializer(
      RatCall instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {  
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  public static void injectAndroidUtils(
      RatCall instance, Provider<AndroidUtils> androidUtilsProvider) {  
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectAsyncCallRunner(
      RatCall instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {  
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectRxUtils(RatCall instance, Provider<RxUtils> rxUtilsProvider) {  
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Like the other single-field setters, it replaces whatever value the field held.
   */
  public static void injectSsoManager(
      RatCall instance, Provider<SsoManager> ssoManagerProvider) {  
    instance.ssoManager = ssoManagerProvider.get();
  }
}
