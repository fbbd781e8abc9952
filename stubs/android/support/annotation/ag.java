// Stand-in for the obfuscated support annotation android.support.annotation.ag (NonNull in the release build).
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ag {
}
