/*
 * Enum factory whose single INSTANCE builds a new AuthCodeSerializer on every get(); create always
 * returns that INSTANCE.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import dagger.internal.Factory;

public enum AuthCodeSerializer_Factory implements Factory<AuthCodeSerializer> {
  INSTANCE;

  @Override
  public AuthCodeSerializer get() {
    return new AuthCodeSerializer();
  }

  public static Factory<AuthCodeSerializer> create() {
    return INSTANCE;
  }
}
