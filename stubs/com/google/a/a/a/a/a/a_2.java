// Stand-in for the obfuscated copy of the desugar runtime's ThrowableExtension (com.google.a.a.a.a.a.a_2):
// b(Throwable) prints the stack trace; null is accepted.
package com.google.a.a.a.a.a;

public final class a_2 {
    public static void b(Throwable t) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
    }
}
