/*
 * Fills the seven @Inject fields of IAMWebPresenter from Dagger Providers. The constructor keeps
 * one provider per field, create is a static factory for it, and injectMembers assigns every field
 * in a single pass. The static inject methods each set one field from a given provider. Every
 * assignment calls get() anew, so whether instances are shared depends on how each provider is
 * scoped.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.webview;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IAMWebPresenter_MembersInjector
        implements MembersInjector<IAMWebPresenter> {
  /**
   * One provider per injected presenter field, held for the lifetime of this injector and queried
   * on each injection.
   */
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  public IAMWebPresenter_MembersInjector(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is
    // accepted and fails with a NullPointerException at injection time.
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
  }

  /**
   * Static factory that takes the same seven providers in the same order as the constructor.
   */
  public static MembersInjector<IAMWebPresenter> create(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    return new IAMWebPresenter_MembersInjector(
        iamAgentStateHolderProvider,
        storeProvider,
        rxUtilsProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        asyncCallRunnerProvider,
        iamHttpUtilsProvider);
  }

  /**
   * Rejects a null instance up front with a NullPointerException, then sets all seven fields; the
   * assignments are independent, so their order does not matter.
   */
  @Override
  public void injectMembers(IAMWebPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.store = storeProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  /**
   * Sets only iamAgentStateHolder, calling get() on the given provider at each call; the sibling
   * methods below do the same for their own single field.
   */
  public static void injectIamAgentStateHolder(
      IAMWebPresenter instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectStore(
      IAMWebPresenter instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectRxUtils(
      IAMWebPresenter instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectActionCreator(
      IAMWebPresenter instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      IAMWebPresenter instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectAsyncCallRunner(
      IAMWebPresenter instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectIamHttpUtils(
      IAMWebPresenter instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }
}
