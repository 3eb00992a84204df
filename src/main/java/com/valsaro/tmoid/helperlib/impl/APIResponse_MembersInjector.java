/*
 * Fills the two serializer fields of an APIResponse from Dagger providers. injectMembers sets both
 * fields on one instance, and each static inject method sets just one of them; the constructor and
 * create only keep the providers for later calls.
 */
package com.valsaro.tmoid.helperlib.impl;

import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class APIResponse_MembersInjector implements MembersInjector<APIResponse> {
  private final Provider<AccessTokenSerializer> accessTokenSerializerProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  public APIResponse_MembersInjector(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    // The null checks are asserts, so they run only when assertions are enabled; otherwise a null
    // provider fails later, at its first get().
    assert accessTokenSerializerProvider != null;
    this.accessTokenSerializerProvider = accessTokenSerializerProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
  }

  public static MembersInjector<APIResponse> create(
      Provider<AccessTokenSerializer> accessTokenSerializerProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    return new APIResponse_MembersInjector(accessTokenSerializerProvider, authCodeSerializerProvider);
  }

  @Override
  public void injectMembers(APIResponse instance) {
    // The null instance is rejected here, but the static inject methods have no such check and
    // fail on the field write instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether several responses share one serializer depends
    // on how each provider is scoped.
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectAccessTokenSerializer(
      APIResponse instance, Provider<AccessTokenSerializer> accessTokenSerializerProvider) {
    instance.accessTokenSerializer = accessTokenSerializerProvider.get();
  }

  public static void injectAuthCodeSerializer(
      APIResponse instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }
}
