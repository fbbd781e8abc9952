// Stand-in for Tingyun APM (com.networkbench.agent), not served: a service, so a no-op.
package com.networkbench.agent.impl;

public class NBSAppAgent {
    public static void setUserIdentifier(String userId) {
    }
}
