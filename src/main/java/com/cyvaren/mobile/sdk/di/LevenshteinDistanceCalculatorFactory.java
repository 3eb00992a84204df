/*
 * Stateless factory held as a single enum constant; create() always returns that constant, while
 * each get() builds a new LevenshteinDistanceCalculator.
 */
package com.cyvaren.mobile.sdk.di;

import dagger.internal.Factory;

public enum LevenshteinDistanceCalculatorFactory implements Factory<LevenshteinDistanceCalculator> {
  INSTANCE;

  @Override
  public LevenshteinDistanceCalculator get() {
    return createCalculator();
  }

  public LevenshteinDistanceCalculator createCalculator() {
    return new LevenshteinDistanceCalculator();
  }

  public static Factory<LevenshteinDistanceCalculator> create() {
    return INSTANCE;
  }
}
