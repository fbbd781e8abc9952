// Stand-in for Alibaba UT analytics' log fields (com.alibaba.mtl.log, not served).
package com.alibaba.mtl.log.model;

public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, ARGS
}
