// Stand-in for Tingyun APM (com.networkbench.agent), not served: a service, so a no-op.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
