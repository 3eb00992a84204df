/*
 * Dagger factory held as a single enum constant; each get call still builds a new DefaultFieldSet,
 * which needs no dependencies.
 */
package com.cyvaren.mobile.sdk.di;

import dagger.internal.Factory;

public enum DefaultFieldSetFactory implements Factory<DefaultFieldSet> {
  INSTANCE;

  @Override
  public DefaultFieldSet get() {
    return newDefaultFieldSet();
  }

  public DefaultFieldSet newDefaultFieldSet() {
    return new DefaultFieldSet();
  }

  public static Factory<DefaultFieldSet> create() {
    return INSTANCE;
  }
}
