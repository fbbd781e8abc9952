// Stand-in for Tingyun APM (com.networkbench.agent), not served: a service, so a no-op.
package com.networkbench.agent.impl.instrumentation;

public class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name) {
    }

    public void fragmentSessionStopped(String name, boolean visible) {
    }
}
