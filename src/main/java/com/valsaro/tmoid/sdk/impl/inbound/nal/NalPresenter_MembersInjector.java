/*
 * Fills nine dependency fields of a NalPresenter from javax.inject Providers, following the Dagger
 * MembersInjector contract. These include the store, the async call runner, the Context and the
 * date utility. The providers are captured once, through the constructor or create. Each
 * injectMembers call then pulls one value from every provider into the matching package-visible
 * field. The static per-field methods perform the same write for a single field and need no
 * injector instance.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NalPresenter_MembersInjector implements MembersInjector<NalPresenter> {
  /**
   * Must supply a Store parameterized exactly by AppAction and State; the compiler rejects any
   * other type argument. Like the other provider fields, it is read once per injectMembers call.
   */
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<DateUtil> dateUtilProvider;

  /**
   * All nine parameter types differ, so reordering the arguments is a compile error rather than a
   * silent miswiring.
   */
  public NalPresenter_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<Context> contextProvider,
      Provider<DateUtil> dateUtilProvider) {
    // These checks run only when assertions are enabled. Without them, a null provider is accepted
    // here and fails later, when injectMembers calls get.
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor. It exposes the result only
   * through the MembersInjector interface.
   */
  public static MembersInjector<NalPresenter> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<Context> contextProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new NalPresenter_MembersInjector(
        storeProvider,
        asyncCallRunnerProvider,
        androidUtilsProvider,
        iamAgentStateHolderProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        rxUtilsProvider,
        contextProvider,
        dateUtilProvider);
  }

  @Override
  public void injectMembers(NalPresenter instance) {
    // Rejecting null up front means no provider's get runs for a target that could not receive the
    // values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get per provider per call, in this order. If a provider throws, earlier fields keep
    // their new values and later ones keep their old values. Whether instances are shared between
    // injections is decided by how each provider is bound.
    instance.store = storeProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.context = contextProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * Writes only the store field. With a null instance, storeProvider.get still runs, and the write
   * then throws a NullPointerException, because this setter has no null check.
   */
  public static void injectStore(
      NalPresenter instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAsyncCallRunner(
      NalPresenter instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectAndroidUtils(
      NalPresenter instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      NalPresenter instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectActionCreator(
      NalPresenter instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      NalPresenter instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(
      NalPresenter instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Stores whatever Context the provider returns, without inspecting it.
   */
  public static void injectContext(
      NalPresenter instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  /**
   * Last per-field setter. Calling these individually lets a caller refresh one dependency while
   * the other eight fields stay as they were.
   */
  public static void injectDateUtil(
      NalPresenter instance, Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
