/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend): people —
 * locations, nearby / online / new users, profile pages, answers and album photos.
 */
package com.android.lesdo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * People endpoints over the users of ServerState. Profile fields, answers, photos, location and
 * the blacklist are kept in each user's extra fields.
 */
public class PeopleArea implements ServerArea {

    /** Profile keys a profile page shows (set through /setuserData.do). */
    static final String[] PROFILE_KEYS = {"sign", "province", "city", "age", "constellation",
            "role", "loveStatus", "height", "weight", "bloodType", "profession", "outStatus", "findRole",
            "findTypeList", "newTagList"};

    private static final String AUTH_ALL = "2";

    /** Album photos by md5 key. */
    private final Map<String, byte[]> photoBytes = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.on("/setLocation.do", this::setLocation);
        routes.on("/findNearPeople.do", this::findNearPeople);
        routes.on("/getUserInFormation.do", this::userInformation);
        // the nearby feed's banner row: the catalogue's "lbsBanners"
        routes.on("/query/lbsBanner.do", call -> {
            call.user();
            return Reply.ok().put("bannerList", Catalogue.get("lbsBanners"));
        });
        routes.on("/question/setquestion.do", this::setQuestion);
        routes.on("/photo/uploadPhoto.do", this::uploadPhoto);
        routes.on("/photo/updatePhoto.do", this::updatePhoto);
        routes.on("/photo/deletePhotoById.do", this::deletePhoto);
    }

    private Reply setLocation(Call call) {
        User user = call.user();
        // errorCode "0" is a fix; AMap error codes and "gps close" leave the last location
        if ("0".equals(call.str("errorCode"))) {
            user.extra.addProperty("latitude", Double.parseDouble(call.need("latitude")));
            user.extra.addProperty("longitude", Double.parseDouble(call.need("longitude")));
        }
        return Reply.ok();
    }

    /**
     * Other users, nearest first; newUser 1 lists the newest accounts first, online 0 (the online
     * tab; -1 is everyone) only users with a live session. Blacklisted users are left out.
     */
    private Reply findNearPeople(Call call) {
        final User self = call.user();
        int offset = call.num("offset", 0);
        int count = call.num("count", 20);
        boolean newUser = call.num("newUser", -1) == 1;
        boolean online = call.num("online", -1) == 0;
        List<User> users = new ArrayList<>();
        for (User user : call.state.users.values()) {
            if (user == self || isBlack(self, user.userID) || isBlack(user, self.userID)) {
                continue;
            }
            if (online && user.token == null) {
                continue;
            }
            users.add(user);
        }
        if (newUser) {
            users.sort(Comparator.comparing((User u) -> Long.parseLong(u.userID)).reversed());
        } else {
            users.sort(Comparator.comparingDouble(u -> distance(self, u)));
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < users.size() && i < offset + count; i++) {
            User user = users.get(i);
            JsonObject item = user.publicFields();
            item.addProperty("distance", distanceText(self, user));
            item.addProperty("online", user.token != null ? 1 : 0);
            // the user grid reads role and constellation as codes: 0 when not set
            if (!item.has("role")) item.addProperty("role", "0");
            if (!item.has("constellation")) item.addProperty("constellation", "0");
            list.add(item);
        }
        return Reply.ok().put("users", list);
    }

    /** A profile page: the profile fields, the relation to the caller, photos and answers. */
    private Reply userInformation(Call call) {
        User self = call.user();
        String target = call.str("targetUserID");
        User user = target == null || target.isEmpty() ? self : call.state.users.get(target);
        if (user == null) {
            throw new ServerError(ServerError.SHOW, "用户不存在");
        }
        JsonObject profile = new JsonObject();
        for (String key : PROFILE_KEYS) {
            if (user.extra.has(key)) {
                profile.add(key, user.extra.get(key));
            }
        }
        // the ID line of the profile card
        profile.addProperty("findUID", user.userID);
        boolean hasFocus = self.follows.contains(user.userID);
        boolean hasFriend = hasFocus && user.follows.contains(self.userID);
        JsonArray photos = new JsonArray();
        for (JsonElement photo : array(user, "photos")) {
            // a friends-only photo stays private to the owner and friends
            boolean visible = user == self || hasFriend || !"3".equals(photo.getAsJsonObject().get("auth").getAsString());
            photos.add(visible ? photo : hidden(photo.getAsJsonObject()));
        }
        return Reply.ok()
                .put("userID", user.userID)
                .put("name", user.name == null ? "" : user.name)
                .put("userpid", user.userpid == null ? "" : user.userpid)
                .put("hasFocus", hasFocus)
                .put("hasFriend", hasFriend)
                .put("isBlack", isBlack(self, user.userID))
                .put("profile", profile)
                .put("photos", photos)
                .put("answers", array(user, "answers"));
    }

    private Reply setQuestion(Call call) {
        User user = call.user();
        int questionId = call.num("questionID", -1);
        String answer = call.str("answer");
        JsonArray answers = array(user, "answers");
        JsonArray kept = new JsonArray();
        for (JsonElement element : answers) {
            if (element.getAsJsonObject().get("id").getAsInt() != questionId) {
                kept.add(element);
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", questionId);
        item.addProperty("value", answer == null ? "" : answer);
        kept.add(item);
        user.extra.add("answers", kept);
        return Reply.ok();
    }

    /** A photo added to my album ({pic} base64), kept under the md5 of its bytes; the first is the cover. */
    private Reply uploadPhoto(Call call) {
        User user = call.user();
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(call.need("pic"));
        String md5 = CommunityArea.md5(bytes);
        photoBytes.put(md5, bytes);
        JsonArray photos = array(user, "photos");
        JsonObject photo = new JsonObject();
        photo.addProperty("path", md5);
        photo.addProperty("auth", AUTH_ALL);
        photo.addProperty("cover", photos.size() == 0);
        photos.add(photo);
        return Reply.ok().put("picID", md5);
    }

    /** action 2: everyone may see the photo, 3: friends only, 4: report it. */
    private Reply updatePhoto(Call call) {
        User user = call.user();
        String action = call.need("action");
        String picId = call.need("picID");
        if ("4".equals(action)) {
            return Reply.ok();
        }
        JsonObject photo = findPhoto(user, picId);
        photo.addProperty("auth", action);
        return Reply.ok();
    }

    private Reply deletePhoto(Call call) {
        User user = call.user();
        JsonObject photo = findPhoto(user, call.need("picID"));
        array(user, "photos").remove(photo);
        return Reply.ok();
    }

    private static JsonObject findPhoto(User user, String picId) {
        for (JsonElement element : array(user, "photos")) {
            String path = element.getAsJsonObject().get("path").getAsString();
            if (path.equals(picId) || path.startsWith(picId)) {
                return element.getAsJsonObject();
            }
        }
        throw new ServerError(ServerError.SHOW, "照片不存在");
    }

    private static JsonObject hidden(JsonObject photo) {
        JsonObject copy = photo.deepCopy();
        copy.addProperty("path", "");
        return copy;
    }

    static JsonArray array(User user, String key) {
        if (!user.extra.has(key) || !user.extra.get(key).isJsonArray()) {
            user.extra.add(key, new JsonArray());
        }
        return user.extra.getAsJsonArray(key);
    }

    /** Puts other on the user's blacklist (dropping the follow) or takes it off. */
    static void setBlack(User user, String otherId, boolean black, boolean unblack) {
        JsonArray list = array(user, "blacklist");
        if (black && !isBlack(user, otherId)) {
            list.add(otherId);
            user.follows.remove(otherId);
        } else if (unblack) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAsString().equals(otherId)) {
                    list.remove(i);
                }
            }
        }
    }

    static boolean isBlack(User user, String otherId) {
        for (JsonElement element : array(user, "blacklist")) {
            if (element.getAsString().equals(otherId)) {
                return true;
            }
        }
        return false;
    }

    /** The distance between the two users' last locations as the lists show it ("1.2km"); "" when one is unknown. */
    static String distanceText(User a, User b) {
        double km = distance(a, b);
        return km == Double.MAX_VALUE ? "" : String.format(java.util.Locale.US, "%.1fkm", km);
    }

    /** Kilometres between the two users' last locations; MAX_VALUE when one is unknown. */
    static double distance(User a, User b) {
        if (!a.extra.has("latitude") || !b.extra.has("latitude")) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(a.extra.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(b.extra.get("latitude").getAsDouble());
        double dLng = Math.toRadians(b.extra.get("longitude").getAsDouble() - a.extra.get("longitude").getAsDouble());
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
    }
}
