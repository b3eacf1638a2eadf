// Stands in for ThrowableExtension of the desugar runtime (com.google.devtools.build.android.desugar),
// which the Android build's desugaring put into the original app's bytecode: prints a throwable's
// stack trace, suppressed exceptions included, to standard error.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
