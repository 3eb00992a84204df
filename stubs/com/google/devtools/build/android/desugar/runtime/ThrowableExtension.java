// STAND-IN for the desugar runtime's ThrowableExtension (Bazel's Android desugar runtime, not
// served by a registry): on this Java the platform's own printStackTrace does the work.
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintWriter;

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
