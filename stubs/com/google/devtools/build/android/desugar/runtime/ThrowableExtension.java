package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

/**
 * Stand-in for the Bazel desugar runtime's ThrowableExtension (no Maven artifact): the two
 * printStackTrace forms the connection SDK calls, handed to Throwable's own.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }
}
