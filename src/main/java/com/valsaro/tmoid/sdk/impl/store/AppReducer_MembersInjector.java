/*
 * Sets an AppReducer's defaultAccessToken field from a Provider of AccessToken after the reducer
 * exists. create wraps the provider; injectMembers rejects a null reducer, then takes a fresh
 * value from the provider on every call and stores it.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.valsaro.tmoid.sdk.AccessToken;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppReducer_MembersInjector implements MembersInjector<AppReducer> {
  private final Provider<AccessToken> defaultAccessTokenProvider;

  public AppReducer_MembersInjector(Provider<AccessToken> defaultAccessTokenProvider) {
    // A Java assert, checked only when assertions are enabled at run time.
    assert defaultAccessTokenProvider != null;
    this.defaultAccessTokenProvider = defaultAccessTokenProvider;
  }

  public static MembersInjector<AppReducer> create(
      Provider<AccessToken> defaultAccessTokenProvider) {
    return new AppReducer_MembersInjector(defaultAccessTokenProvider);
  }

  @Override
  public void injectMembers(AppReducer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.defaultAccessToken = defaultAccessTokenProvider.get();
  }

  public static void injectDefaultAccessToken(
      AppReducer instance, Provider<AccessToken> defaultAccessTokenProvider) {
    instance.defaultAccessToken = defaultAccessTokenProvider.get();
  }
}
