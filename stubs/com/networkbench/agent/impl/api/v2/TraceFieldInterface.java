// Stand-in for Tingyun APM (com.networkbench.agent), not served: empty marker interface.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
