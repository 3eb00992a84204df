/*
 * Dagger members injector for NalLoginAuthCodeTaskCallBack. It holds eight providers: four for the
 * fields inherited from LoginTaskAuthCodeCallBack and four for this class's own fields.
 * injectMembers sets all eight fields directly, the inherited ones first, rather than calling the
 * base injector's static helpers. The static inject methods here cover only the four fields
 * declared on the subclass. The constructor of the callback triggers this injection through the
 * component, so every field is set before the callback receives a response.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.authCode;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only providers, so one instance can inject any number of callbacks.
 */
public final class NalLoginAuthCodeTaskCallBack_MembersInjector
    implements MembersInjector<NalLoginAuthCodeTaskCallBack> {
  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<RemActionFactory> remActionFactoryProvider;
  private final Provider<SsoManager> ssoManagerProvider;
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<Context> contextProvider;
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
  private final Provider<AndroidUtils> utilsProvider;

  public NalLoginAuthCodeTaskCallBack_MembersInjector(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AndroidUtils> utilsProvider) {
    // These asserts check for null providers only when assertions are enabled; otherwise a null
    // provider fails at its first get call.
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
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
  }

  /**
   * A static factory that only calls the constructor; the argument order must match it exactly,
   * since several parameters are plain providers.
   */
  public static MembersInjector<NalLoginAuthCodeTaskCallBack> create(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<AndroidUtils> utilsProvider) {
    return new NalLoginAuthCodeTaskCallBack_MembersInjector(
        authCodeSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        ssoManagerProvider,
        storeProvider,
        contextProvider,
        iamAgentStateHolderProvider,
        utilsProvider);
  }

  /**
   * A null instance throws NullPointerException before any field is touched.
   */
  @Override
  public void injectMembers(NalLoginAuthCodeTaskCallBack instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four inherited fields are package-private in the base class, so they can be assigned
    // directly from this same-package class.
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    // The store gives the callback the current login attempt, the agent-connected flag and the
    // previous token or code.
    instance.store = storeProvider.get();
    instance.context = contextProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.utils = utilsProvider.get();
  }

  /**
   * Sets only the store field, leaving every other field as it was.
   */
  public static void injectStore(
      NalLoginAuthCodeTaskCallBack instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  /**
   * Sets only the context used to look up the error message shown for 401 and 5xx failures.
   */
  public static void injectContext(
      NalLoginAuthCodeTaskCallBack instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  /**
   * Sets only the holder whose login state the callback marks as logged in after a main-user
   * success.
   */
  public static void injectIamAgentStateHolder(
      NalLoginAuthCodeTaskCallBack instance,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  /**
   * Sets only the utility used to test whether the stored access token and auth code uuids are
   * empty.
   */
  public static void injectUtils(
      NalLoginAuthCodeTaskCallBack instance, Provider<AndroidUtils> utilsProvider) {
    instance.utils = utilsProvider.get();
  }
}
