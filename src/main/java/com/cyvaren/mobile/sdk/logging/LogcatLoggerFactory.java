/*
 * A single enum constant serves as a Dagger factory whose get() builds a fresh LogcatLogger per
 * call, while create() returns the shared INSTANCE.
 */
package com.cyvaren.mobile.sdk.logging;

import dagger.internal.Factory;

public enum LogcatLoggerFactory implements Factory<LogcatLogger> {
    INSTANCE;

    @Override 
    public LogcatLogger get() {
        return createLogger();
    }

    public LogcatLogger createLogger() {
        return new LogcatLogger();
    }

    public static Factory<LogcatLogger> create() {
        return INSTANCE;
    }
}
