/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Path ("/login.do", "/live/enterLive.do") to handler. The same path serves the legacy ApiClient
 * and the Retrofit APIs.
 */
public class Routes {

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    public void on(String path, Handler handler) {
        handlers.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    Handler find(String path) {
        return handlers.get(path);
    }
}
