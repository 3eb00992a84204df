/*
 * Supplies RemoteMessageManager through a single-constant enum Factory; each get() constructs a
 * new instance.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import dagger.internal.Factory;

public enum RemoteMessageManager_Factory implements Factory<RemoteMessageManager> {
  INSTANCE;

  @Override
  public RemoteMessageManager get() {
    return new RemoteMessageManager();
  }

  public static Factory<RemoteMessageManager> create() {
    return INSTANCE;
  }
}
