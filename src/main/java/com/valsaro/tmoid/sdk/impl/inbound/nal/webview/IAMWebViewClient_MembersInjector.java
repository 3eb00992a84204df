/*
 * A Dagger member injector for the five @Inject fields of IAMWebViewClient. It stores one Provider
 * per field, and injectMembers writes each provider's get result into the client. create builds it
 * from providers in constructor order, and each static inject method sets one field.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IAMWebViewClient_MembersInjector implements MembersInjector<IAMWebViewClient> {
  /**
   * Providers, not values, are held, so get runs again on every injection.
   */
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  public IAMWebViewClient_MembersInjector(
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    // Active only when Java assertions are enabled. With them off, a null provider is accepted and
    // surfaces as NullPointerException inside injectMembers.
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
  }

  public static MembersInjector<IAMWebViewClient> create(
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    return new IAMWebViewClient_MembersInjector(
        iamHttpUtilsProvider, iamAgentStateHolderProvider, storeProvider, actionCreatorProvider, asyncCallRunnerProvider);
  }

  @Override
  public void injectMembers(IAMWebViewClient instance) {
    // A null target fails here, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct field writes need IAMWebViewClient's fields to stay non-private and in this
    // package.
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  /**
   * A static single-field setter that calls get on the passed provider. Like its siblings, it does
   * not check instance for null.
   */
  public static void injectIamHttpUtils(
      IAMWebViewClient instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      IAMWebViewClient instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectStore(
      IAMWebViewClient instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      IAMWebViewClient instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectAsyncCallRunner(
      IAMWebViewClient instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }
}
