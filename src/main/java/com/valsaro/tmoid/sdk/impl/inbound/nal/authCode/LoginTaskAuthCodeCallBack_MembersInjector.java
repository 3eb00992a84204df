/*
 * Dagger members injector for LoginTaskAuthCodeCallBack. It stores four providers for the
 * serializer, action creator, REM action factory and SSO manager. injectMembers assigns all four
 * fields directly, which works because the fields are package-private and this class is in the
 * same package. The static inject methods each set a single field from a provider, so code holding
 * a subclass instance can fill only the base fields.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.authCode;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The class is final and holds only providers, so any instance can be reused to inject many
 * callbacks.
 */
public final class LoginTaskAuthCodeCallBack_MembersInjector
    implements MembersInjector<LoginTaskAuthCodeCallBack> {
  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<RemActionFactory> remActionFactoryProvider;
  private final Provider<SsoManager> ssoManagerProvider;

  public LoginTaskAuthCodeCallBack_MembersInjector(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider) {
    // These asserts check for null providers only when assertions are enabled; otherwise a null
    // provider fails at its first get call during injection.
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  /**
   * A static factory that only calls the constructor, with the same argument order.
   */
  public static MembersInjector<LoginTaskAuthCodeCallBack> create(
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new LoginTaskAuthCodeCallBack_MembersInjector(
        authCodeSerializerProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        ssoManagerProvider);
  }

  /**
   * Calling this with null throws NullPointerException, so no partial injection happens.
   */
  @Override
  public void injectMembers(LoginTaskAuthCodeCallBack instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call is made once per injection. Whether two callbacks share an instance depends on
    // how the provider is bound, not on this class.
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * Sets only the serializer field, leaving the other three fields as they were.
   */
  public static void injectAuthCodeSerializer(
      LoginTaskAuthCodeCallBack instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  /**
   * Sets only the action creator, which onSuccess and onError both use to dispatch.
   */
  public static void injectActionCreator(
      LoginTaskAuthCodeCallBack instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  /**
   * Sets only the REM action factory used to build RAS_Response reports.
   */
  public static void injectRemActionFactory(
      LoginTaskAuthCodeCallBack instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  /**
   * Sets only the SSO manager that onSuccess writes the session id and TTL to.
   */
  public static void injectSsoManager(
      LoginTaskAuthCodeCallBack instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
