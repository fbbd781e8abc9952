/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A registered user. Areas keep further profile fields in {@link #extra}.
 */
public class User {
    public final String userID;
    public String userPhone;
    public String areaCode;
    public String password;
    public String name;
    public String birthday;
    public String provinceCity;
    public String userpid;
    public String token;
    public String deviceID;
    public final JsonObject extra = new JsonObject();
    /** Ids of the users this one follows. */
    public final Set<String> follows = ConcurrentHashMap.newKeySet();

    User(String userID) {
        this.userID = userID;
    }

    /** The fields anyone may see. */
    public JsonObject publicFields() {
        JsonObject json = new JsonObject();
        json.addProperty("userID", userID);
        if (name != null) json.addProperty("name", name);
        if (birthday != null) json.addProperty("birthday", birthday);
        if (provinceCity != null) json.addProperty("provinceCity", provinceCity);
        if (userpid != null) json.addProperty("userpid", userpid);
        for (String key : extra.keySet()) {
            json.add(key, extra.get(key));
        }
        return json;
    }
}
