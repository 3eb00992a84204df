/*
 * Enum singleton used as a Dagger-style factory; get and newSelector build a new
 * FormatStrategySelector on every call, and create returns the single INSTANCE.
 */
package com.cyvaren.mobile.sdk.license2;

import dagger.internal.Factory;

public enum  FormatStrategySelectorFactory implements Factory<FormatStrategySelector>
{
  INSTANCE;

  @Override
  public FormatStrategySelector get()
  {
    return newSelector();
  }

  public FormatStrategySelector newSelector()
  {
    return new FormatStrategySelector();
  }

  public static Factory<FormatStrategySelector> create()
  {
    return INSTANCE;
  }
}
