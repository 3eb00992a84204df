/*
 * Assigns the four injected fields of a LoginTaskCallback from Providers held since construction:
 * the AccessTokenSerializer, ActionCreator, RemActionFactory and SsoManager. Because
 * LoginTaskCallback is abstract, the instance passed in is always an object of a concrete
 * subclass. injectMembers rejects a null target and then sets all four fields. Each static inject
 * method sets a single field from a provider passed in and does no null check, so a null instance
 * fails on its field write.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginTaskCallback_MembersInjector implements MembersInjector<LoginTaskCallback> {
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<RemActionFactory> remActionFactoryProvider;
  private final Provider<SsoManager> ssoManagerProvider;

  public LoginTaskCallback_MembersInjector(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider) {
    // Each provider is checked only by assert, so with assertions disabled a null provider is
    // stored and fails only when injection asks it for a value.
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  public static MembersInjector<LoginTaskCallback> create(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new LoginTaskCallback_MembersInjector(
        accessTokenSerializerProvider, actionCreatorProvider, remActionFactoryProvider, ssoManagerProvider);
  }

  @Override
  public void injectMembers(LoginTaskCallback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If one provider throws, the fields set before it keep their new values and the rest stay
    // unset. For example, a failing remActionFactoryProvider leaves ssoManager unassigned.
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * Sets only accessTokenSerializer; the other three fields keep whatever they held.
   */
  public static void injectAccessTokenSerializer(
      LoginTaskCallback instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  /**
   * Sets only actionCreator, leaving the other fields untouched.
   */
  public static void injectActionCreator(
      LoginTaskCallback instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * Sets only remActionFactory, leaving the other fields untouched.
   */
  public static void injectRemActionFactory(
      LoginTaskCallback instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  /**
   * Sets only ssoManager, leaving the other fields untouched.
   */
  public static void injectSsoManager(
      LoginTaskCallback instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
