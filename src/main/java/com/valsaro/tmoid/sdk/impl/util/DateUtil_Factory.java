/*
 * Returns a new DateUtil on every get(), whose constructor runs its own injection.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.internal.Factory;

public enum DateUtil_Factory implements Factory<DateUtil> {
  INSTANCE;

  @Override
  public DateUtil get() {
    return new DateUtil();
  }

  public static Factory<DateUtil> create() {
    return INSTANCE;
  }
}
