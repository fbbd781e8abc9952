// Stand-in for Alibaba UT analytics' report switch (com.alibaba.mtl.log, not served): reporting is a service
// that is not present, so it says disabled.
package com.alibaba.mtl.log;

public class ReportConfig {
    private static final ReportConfig INSTANCE = new ReportConfig();

    public static ReportConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return true;
    }
}
