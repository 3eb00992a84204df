/*
 * Fills LteCaller's injected iamAgentStateHolder field from a Provider; LteCaller's constructor
 * reaches this through the injection component. injectMembers rejects a null instance with
 * NullPointerException, while the static injectIamAgentStateHolder sets the field without that
 * check.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LteCaller_MembersInjector implements MembersInjector<LteCaller> {
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  public LteCaller_MembersInjector(Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
  }

  public static MembersInjector<LteCaller> create(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    return new LteCaller_MembersInjector(iamAgentStateHolderProvider);
  }

  @Override
  public void injectMembers(LteCaller instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection; whether instances are shared depends on the provider's
    // scope.
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectIamAgentStateHolder(
      LteCaller instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }
}
