// Stand-in for the desugar runtime's ThrowableExtension (bundled by Android's desugar tool, not on a registry).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
