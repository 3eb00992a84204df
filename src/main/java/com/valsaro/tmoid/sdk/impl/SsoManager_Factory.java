/*
 * Supplies SsoManager instances to the dependency graph by constructing one and then running the
 * members injector on it.
 */
package com.valsaro.tmoid.sdk.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SsoManager_Factory implements Factory<SsoManager> {
  private final MembersInjector<SsoManager> ssoManagerMembersInjector;

  public SsoManager_Factory(MembersInjector<SsoManager> ssoManagerMembersInjector) {
    assert ssoManagerMembersInjector != null;
    this.ssoManagerMembersInjector = ssoManagerMembersInjector;
  }

  @Override
  public SsoManager get() {
    // SsoManager's own constructor has already injected itself through the component. This second
    // injection overwrites agentServiceConnection but not helperlib, which keeps the connection's
    // library as it was at construction.
    return MembersInjectors.injectMembers(ssoManagerMembersInjector, new SsoManager());
  }

  public static Factory<SsoManager> create(
      MembersInjector<SsoManager> ssoManagerMembersInjector) {
    return new SsoManager_Factory(ssoManagerMembersInjector);
  }
}
