/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A reply under construction: "result" plus fields. put takes strings, numbers, booleans, lists,
 * JsonElements or model objects (turned to json by gson).
 */
public class Reply {

    private static final Gson GSON = new Gson();

    private final JsonObject json = new JsonObject();

    Reply(int result) {
        json.addProperty("result", result);
    }

    public static Reply ok() {
        return new Reply(0);
    }

    public Reply put(String key, Object value) {
        json.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return this;
    }

    /** Copies every field of the object into the reply. */
    public Reply putAll(JsonObject fields) {
        for (String key : fields.keySet()) {
            json.add(key, fields.get(key));
        }
        return this;
    }

    public JsonObject json() {
        return json;
    }
}
