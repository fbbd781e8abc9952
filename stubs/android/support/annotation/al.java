// Stand-in for the obfuscated support annotation android.support.annotation.al (RequiresApi in the release
// build; b = the API level).
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface al {
    int b() default 1;
}
