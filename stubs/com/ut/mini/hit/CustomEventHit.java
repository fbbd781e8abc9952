// Stand-in for Alibaba UT analytics (com.ut.mini, not served): a custom event, built into its log fields.
package com.ut.mini.hit;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.mtl.log.model.LogField;

public class CustomEventHit {
    private final Map<String, String> fields = new HashMap<>();

    public CustomEventHit(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        if (args != null) {
            fields.putAll(args);
        }
        fields.put(LogField.PAGE.toString(), page);
        fields.put(LogField.EVENTID.toString(), String.valueOf(eventId));
        fields.put(LogField.ARG1.toString(), arg1);
        fields.put(LogField.ARG2.toString(), arg2);
        fields.put(LogField.ARG3.toString(), arg3);
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
