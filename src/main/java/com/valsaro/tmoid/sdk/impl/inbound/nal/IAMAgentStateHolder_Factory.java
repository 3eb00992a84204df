/*
 * Supplies IAMAgentStateHolder instances: get builds a holder with its no-argument constructor and
 * then runs the stored members injector on it. That injector assigns the context field after the
 * constructor has already used it.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class IAMAgentStateHolder_Factory implements Factory<IAMAgentStateHolder> {
  private final MembersInjector<IAMAgentStateHolder> iAMAgentStateHolderMembersInjector;

  public IAMAgentStateHolder_Factory(
      MembersInjector<IAMAgentStateHolder> iAMAgentStateHolderMembersInjector) {
    // Checked only by assert, which runs only when assertions are enabled.
    assert iAMAgentStateHolderMembersInjector != null;
    this.iAMAgentStateHolderMembersInjector = iAMAgentStateHolderMembersInjector;
  }

  @Override
  public IAMAgentStateHolder get() {
    return MembersInjectors.injectMembers(
        iAMAgentStateHolderMembersInjector, new IAMAgentStateHolder());
  }

  public static Factory<IAMAgentStateHolder> create(
      MembersInjector<IAMAgentStateHolder> iAMAgentStateHolderMembersInjector) {
    return new IAMAgentStateHolder_Factory(iAMAgentStateHolderMembersInjector);
  }
}
