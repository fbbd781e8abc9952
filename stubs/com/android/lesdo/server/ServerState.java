/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users and their sessions, in memory, made by the app's own calls.
 */
public class ServerState {

    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100001);

    public synchronized User newUser() {
        User user = new User(String.valueOf(nextId.getAndIncrement()));
        users.put(user.userID, user);
        return user;
    }

    /** An account the catalogue names (a program's anchor, a film's actor): held from the start, it never logs in. */
    public User catalogueUser(String id, String name, String pid) {
        User user = users.computeIfAbsent(id, User::new);
        user.name = name;
        user.userpid = pid;
        return user;
    }

    public User byPhone(String areaCode, String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.userPhone) && areaCode.equals(user.areaCode)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a new session; an older token of the user stops working. */
    public String newToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        return user.token;
    }
}
