/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One request: its path and the decrypted command.
 */
public class Call {

    public final String path;
    public final JsonObject cmd;
    public final ServerState state;

    Call(String path, JsonObject cmd, ServerState state) {
        this.path = path;
        this.cmd = cmd;
        this.state = state;
    }

    /** The field as text, null when absent. */
    public String str(String key) {
        JsonElement value = cmd.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The field as a number (numbers may come as text), the fallback when absent or empty. */
    public int num(String key, int fallback) {
        String value = str(key);
        return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
    }

    /** The field; a ServerError (shown to the user) when absent. */
    public String need(String key) {
        String value = str(key);
        if (value == null || value.isEmpty()) {
            throw new ServerError(ServerError.SHOW, "缺少参数 " + key);
        }
        return value;
    }

    /** The logged-in caller (userID + token); an expired or unknown session answers result 5. */
    public User user() {
        User user = state.users.get(String.valueOf(str("userID")));
        String token = str("token");
        if (user == null || token == null || !token.equals(user.token)) {
            throw new ServerError(ServerError.TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        return user;
    }
}
