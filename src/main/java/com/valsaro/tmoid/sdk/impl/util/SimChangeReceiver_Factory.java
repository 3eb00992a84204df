/*
 * Builds SimChangeReceiver instances for the dependency graph: get() constructs a fresh receiver
 * with its no-argument constructor and then passes it to the members injector supplied at
 * creation. Each call therefore yields a new, fully injected object.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SimChangeReceiver_Factory implements Factory<SimChangeReceiver> {
  private final MembersInjector<SimChangeReceiver> simChangeReceiverMembersInjector;

  public SimChangeReceiver_Factory(MembersInjector<SimChangeReceiver> simChangeReceiverMembersInjector) {  
    // The check runs only when the JVM has assertions enabled; otherwise nothing here rejects a
    // null injector.
    assert simChangeReceiverMembersInjector != null;
    this.simChangeReceiverMembersInjector = simChangeReceiverMembersInjector;
  }

  @Override
  public SimChangeReceiver get() {  
    return MembersInjectors.injectMembers(simChangeReceiverMembersInjector, new SimChangeReceiver());
  }

  public static Factory<SimChangeReceiver> create(MembersInjector<SimChangeReceiver> simChangeReceiverMembersInjector) {    return new SimChangeReceiver_Factory(simChangeReceiverMembersInjector);
  }
}
