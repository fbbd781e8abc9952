// Stand-in for Tingyun APM (com.networkbench.agent), not served: class marker annotation, no effect.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
