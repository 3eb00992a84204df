/*
 * Supplies a new UserInfoSerializer on each get() call, through the single enum constant that
 * create() returns.
 */
package com.valsaro.tmoid.sdk.impl.store;

import dagger.internal.Factory;

public enum UserInfoSerializer_Factory implements Factory<UserInfoSerializer> {
  INSTANCE;

  @Override
  public UserInfoSerializer get() {
    return new UserInfoSerializer();
  }

  public static Factory<UserInfoSerializer> create() {
    return INSTANCE;
  }
}
