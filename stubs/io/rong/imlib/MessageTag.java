// Stand-in for RongCloud IMLib 2.x (io.rong.imlib.MessageTag): the type name and store/count flags of a message class.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    /** Counted as unread, and so also persisted (ISPERSISTED's bit is set), as in the SDK. */
    int ISCOUNTED = 3;
    int STATUS = 16;

    String value();

    int flag() default NONE;
}
