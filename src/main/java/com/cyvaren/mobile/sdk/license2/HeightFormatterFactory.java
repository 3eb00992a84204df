/*
 * Enum singleton used as a Dagger-style factory; each get or newFormatter call builds a new
 * HeightFormatter, and create returns INSTANCE.
 */
package com.cyvaren.mobile.sdk.license2;

import dagger.internal.Factory;

public enum HeightFormatterFactory implements Factory<HeightFormatter>
{
  INSTANCE;

  @Override
  public HeightFormatter get()
  {
    return newFormatter();
  }

  public HeightFormatter newFormatter()
  {
    return new HeightFormatter();
  }

  public static Factory<HeightFormatter> create()
  {
    return INSTANCE;
  }

}
