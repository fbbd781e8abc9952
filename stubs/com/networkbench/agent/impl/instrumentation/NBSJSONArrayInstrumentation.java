// Stand-in for Tingyun APM (com.networkbench.agent), not served: the JSONArray hook calls JSONArray itself.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
