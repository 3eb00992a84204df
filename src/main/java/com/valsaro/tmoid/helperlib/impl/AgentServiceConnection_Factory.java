/*
 * Dagger factory for AgentServiceConnection: each get() creates a new instance and then fills its
 * store and actionCreator fields through the given members injector.
 */
package com.valsaro.tmoid.helperlib.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AgentServiceConnection_Factory implements Factory<AgentServiceConnection> {
  private final MembersInjector<AgentServiceConnection> agentServiceConnectionMembersInjector;

  public AgentServiceConnection_Factory(
      MembersInjector<AgentServiceConnection> agentServiceConnectionMembersInjector) {
    assert agentServiceConnectionMembersInjector != null;
    this.agentServiceConnectionMembersInjector = agentServiceConnectionMembersInjector;
  }

  @Override
  public AgentServiceConnection get() {
    // MembersInjectors.injectMembers runs the injector on the new object and returns that same
    // object.
    return MembersInjectors.injectMembers(
        agentServiceConnectionMembersInjector, new AgentServiceConnection());
  }

  public static Factory<AgentServiceConnection> create(
      MembersInjector<AgentServiceConnection> agentServiceConnectionMembersInjector) {
    return new AgentServiceConnection_Factory(agentServiceConnectionMembersInjector);
  }
}
