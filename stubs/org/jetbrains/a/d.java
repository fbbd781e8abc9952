// Stand-in for the obfuscated JetBrains annotation org.jetbrains.a.d (NotNull in the release build).
package org.jetbrains.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface d {
}
