// Stand-in for Alibaba UT analytics' log context (com.alibaba.mtl.log, not served): no SDK is set up, so there
// is no context.
package com.alibaba.mtl.log;

import android.content.Context;

public class LogContext {
    private static final LogContext INSTANCE = new LogContext();

    public static LogContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }
}
