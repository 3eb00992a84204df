/*
 * A single enum constant serves as a Dagger factory, and each get() or createCalculator() call
 * builds a new AverageCalculator rather than reusing one.
 */
package com.cyvaren.mobile.sdk.imaging;

import dagger.internal.Factory;

public enum AverageCalculatorFactory implements Factory<AverageCalculator> {
    INSTANCE;

    @Override
    public AverageCalculator get() {
        return createCalculator();
    }

    public AverageCalculator createCalculator() {
        return new AverageCalculator();
    }

    public static Factory<AverageCalculator> create() {
        return INSTANCE;
    }
}
