/*
 * Sets SsoManager's agentServiceConnection field from a stored provider, either through
 * injectMembers or the static single-field helper.
 */
package com.valsaro.tmoid.sdk.impl;

import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SsoManager_MembersInjector implements MembersInjector<SsoManager> {
  private final Provider<AgentServiceConnection> agentServiceConnectionProvider;

  public SsoManager_MembersInjector(
      Provider<AgentServiceConnection> agentServiceConnectionProvider) {
    assert agentServiceConnectionProvider != null;
    this.agentServiceConnectionProvider = agentServiceConnectionProvider;
  }

  public static MembersInjector<SsoManager> create(
      Provider<AgentServiceConnection> agentServiceConnectionProvider) {
    return new SsoManager_MembersInjector(agentServiceConnectionProvider);
  }

  @Override
  public void injectMembers(SsoManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only this field is written. helperlib is untouched, so it still reflects whatever connection
    // the constructor saw.
    instance.agentServiceConnection = agentServiceConnectionProvider.get();
  }

  public static void injectAgentServiceConnection(
      SsoManager instance, Provider<AgentServiceConnection> agentServiceConnectionProvider) {
    instance.agentServiceConnection = agentServiceConnectionProvider.get();
  }
}
