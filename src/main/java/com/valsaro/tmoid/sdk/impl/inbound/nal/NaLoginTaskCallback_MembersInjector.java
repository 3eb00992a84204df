/*
 * Sets the nine injected fields of a NaLoginTaskCallback from providers supplied at construction.
 * injectMembers calls get on each provider and assigns the result straight to the instance's
 * field. The first four fields it sets (serializer, action creator, rem action factory, SSO
 * manager) are not declared in NaLoginTaskCallback's own body. The static inject helpers each set
 * one field from one provider, covering only the five fields the callback declares with @Inject.
 * They follow the same pattern LoginTask_MembersInjector uses with
 * NetworkCallable_MembersInjector.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NaLoginTaskCallback_MembersInjector implements MembersInjector<NaLoginTaskCallback> {
  /**
   * One provider per injected field; they are final and never replaced after construction.
   */
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<AndroidUtils> utilsProvider;

  private final Provider<DateUtil> dateUtilProvider;

  /**
   * As with the other injector, these asserts check for null providers only when JVM assertions
   * are enabled.
   */
  public NaLoginTaskCallback_MembersInjector(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AndroidUtils> utilsProvider,
      Provider<DateUtil> dateUtilProvider) {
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
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert dateUtilProvider != null;
    this.dateUtilProvider = dateUtilProvider;
  }

  /**
   * The factory adds nothing beyond the constructor; the argument order must match the
   * constructor's.
   */
  public static MembersInjector<NaLoginTaskCallback> create(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AndroidUtils> utilsProvider,
      Provider<DateUtil> dateUtilProvider) {
    return new NaLoginTaskCallback_MembersInjector(
        accessTokenSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        ssoManagerProvider,
        storeProvider,
        contextProvider,
        iamAgentStateHolderProvider,
        utilsProvider,
        dateUtilProvider);
  }

  @Override
  public void injectMembers(NaLoginTaskCallback instance) {
    // A null target is rejected before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection, so whether the callback shares an instance
    // or gets a fresh one depends on how each provider is bound.
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    instance.store = storeProvider.get();
    instance.context = contextProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.utils = utilsProvider.get();
    instance.dateUtil = dateUtilProvider.get();
  }

  /**
   * These helpers have no null check: a null instance fails on the field write, after the
   * provider's get has already run.
   */
  public static void injectStore(NaLoginTaskCallback instance,
      Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectContext(NaLoginTaskCallback instance,
      Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectIamAgentStateHolder(NaLoginTaskCallback instance,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectUtils(NaLoginTaskCallback instance,
      Provider<AndroidUtils> utilsProvider) {
    instance.utils = utilsProvider.get();
  }

  /**
   * Sets only dateUtil, which accept reads to log and report the login outcome duration.
   */
  public static void injectDateUtil(NaLoginTaskCallback instance,
      Provider<DateUtil> dateUtilProvider) {
    instance.dateUtil = dateUtilProvider.get();
  }
}
