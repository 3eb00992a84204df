/*
 * Assigns the context field of an IAMAgentStateHolder from a held Provider, either all at once
 * through injectMembers or through the static injectContext. Each call asks the provider again.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IAMAgentStateHolder_MembersInjector
    implements MembersInjector<IAMAgentStateHolder> {
  private final Provider<Context> contextProvider;

  public IAMAgentStateHolder_MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<IAMAgentStateHolder> create(Provider<Context> contextProvider) {
    return new IAMAgentStateHolder_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(IAMAgentStateHolder instance) {
    // A null target is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }

  /**
   * This static form has no null check, so a null instance fails on the field write.
   */
  public static void injectContext(IAMAgentStateHolder instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
