/*
 * Enum singleton Dagger factory with no dependencies: create() always returns INSTANCE, and each
 * get() returns a new CropRectHolder.
 */
package com.cyvaren.mobile.sdk.overlay;

import dagger.internal.Factory;

public enum NoArgFactory implements Factory<CropRectHolder> {
  INSTANCE;

  @Override
  public CropRectHolder get() {
    return newInstance();
  }

  public static Factory<CropRectHolder> create() {
    return INSTANCE;
  }

  public CropRectHolder newInstance() {
    return new CropRectHolder();
  }
}
