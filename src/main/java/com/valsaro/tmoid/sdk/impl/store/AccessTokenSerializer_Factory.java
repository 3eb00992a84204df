/*
 * A Dagger factory implemented as a single-constant enum. Each get() call constructs a new
 * AccessTokenSerializer, which needs no dependencies.
 */
package com.valsaro.tmoid.sdk.impl.store;

import dagger.internal.Factory;

public enum AccessTokenSerializer_Factory implements Factory<AccessTokenSerializer> {
  INSTANCE;

  @Override
  public AccessTokenSerializer get() {  
    return new AccessTokenSerializer();
  }

  public static Factory<AccessTokenSerializer> create() {
    return INSTANCE;
  }
}
