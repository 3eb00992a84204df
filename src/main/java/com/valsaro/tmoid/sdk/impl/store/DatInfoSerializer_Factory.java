/*
 * Single factory instance whose get builds a new DatInfoSerializer on every call.
 */
package com.valsaro.tmoid.sdk.impl.store;

import dagger.internal.Factory;

public enum DatInfoSerializer_Factory implements Factory<DatInfoSerializer> {
  INSTANCE;

  @Override
  public DatInfoSerializer get() {
    return new DatInfoSerializer();
  }

  public static Factory<DatInfoSerializer> create() {
    return INSTANCE;
  }
}
