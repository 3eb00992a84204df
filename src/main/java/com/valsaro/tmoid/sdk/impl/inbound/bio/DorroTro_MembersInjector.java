/*
 * Supplies the injected Context to a DorroTro from a single Provider, either for a whole instance
 * or through the static injectContext helper.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only context. DorroTro's constructor injects before returning, so context is set before
 * init() passes it to the SDK.
 */
public final class DorroTro_MembersInjector implements MembersInjector<DorroTro> {
  private final Provider<Context> contextProvider;

  public DorroTro_MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DorroTro> create(Provider<Context> contextProvider) {
    return new DorroTro_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(DorroTro instance) {
    // A null instance fails with NullPointerException before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check, so the provider is read before a null instance
   * fails.
   */
  public static void injectContext(DorroTro instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
