// Stand-in for Umeng Push (com.umeng.message; the served 6.0.1 lacks removeAlias). Push is a service with no
// server here: aliases are kept in memory and each call reports success to its callback.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Set<String> aliases = new HashSet<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.add(type + ":" + alias);
        }
        callBack.onMessage(true, "alias added");
    }

    /** For tests: whether the alias of that type is registered. */
    public boolean hasAlias(String alias, String type) {
        synchronized (aliases) {
            return aliases.contains(type + ":" + alias);
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = aliases.remove(type + ":" + alias);
        }
        callBack.onMessage(removed, removed ? "alias removed" : "alias not found");
    }
}
