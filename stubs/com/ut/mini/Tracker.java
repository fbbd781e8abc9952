// Stand-in for Alibaba UT analytics (com.ut.mini, not served): analytics is a service, so hits are dropped.
package com.ut.mini;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
    }
}
