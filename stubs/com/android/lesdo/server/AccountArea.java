/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend): the
 * account calls.
 */
package com.android.lesdo.server;

import com.google.gson.JsonObject;

/**
 * Register, log in and out, read and change one's user data, follow and unfollow. Passwords arrive as the app's md5
 * cipher (UserSession.passwordCipher).
 */
public class AccountArea implements ServerArea {

    @Override
    public void register(Routes routes) {
        routes.on("/register.do", this::register);
        routes.on("/login.do", this::login);
        routes.on("/logout.do", call -> {
            call.user().token = null;
            return Reply.ok();
        });
        routes.on("/getUserAll.do", this::userData);
        routes.on("/setuserData.do", this::setUserData);
        routes.on("/createRS.do", this::createRS);
    }

    private Reply register(Call call) {
        String phone = call.need("userPhone");
        String areaCode = areaCode(call);
        synchronized (call.state) {
            if (call.state.byPhone(areaCode, phone) != null) {
                throw new ServerError(ServerError.SHOW, "该手机号已注册");
            }
            String code = call.str("securityCode");
            if (code == null || !code.equals(SignInArea.lastCode(phone))) {
                throw new ServerError(ServerError.SHOW, "验证码错误");
            }
            User user = call.state.newUser();
            user.userPhone = phone;
            user.areaCode = areaCode;
            user.password = call.need("password");
            user.name = call.str("name");
            user.birthday = call.str("birthday");
            user.provinceCity = call.str("provinceCity");
            user.deviceID = call.str("deviceID");
            return session(call, user);
        }
    }

    private Reply login(Call call) {
        User user = call.state.byPhone(areaCode(call), call.need("userPhone"));
        if (user == null) {
            throw new ServerError(4, "该账号不存在");
        }
        if (!user.password.equals(call.need("password"))) {
            throw new ServerError(3, "密码错误");
        }
        user.deviceID = call.str("deviceID");
        return session(call, user);
    }

    private Reply session(Call call, User user) {
        call.state.newToken(user);
        return Reply.ok().putAll(user.publicFields()).put("token", user.token);
    }

    private Reply userData(Call call) {
        User self = call.user();
        String target = call.str("targetUserID");
        User user = target == null || target.isEmpty() ? self : call.state.users.get(target);
        if (user == null) {
            throw new ServerError(ServerError.SHOW, "用户不存在");
        }
        JsonObject fields = user.publicFields();
        if (user == self) {
            fields.addProperty("userPhone", self.userPhone);
        }
        return Reply.ok().putAll(fields);
    }

    private Reply setUserData(Call call) {
        User user = call.user();
        if (call.str("name") != null) user.name = call.str("name");
        if (call.str("birthday") != null) user.birthday = call.str("birthday");
        if (call.str("provinceCity") != null) user.provinceCity = call.str("provinceCity");
        if (call.str("userpid") != null) user.userpid = call.str("userpid");
        // the profile editors' fields (sign, role, height, tags ...) are kept for the profile pages
        for (String key : PeopleArea.PROFILE_KEYS) {
            if (call.cmd.has(key)) user.extra.add(key, call.cmd.get(key));
        }
        return Reply.ok().putAll(user.publicFields());
    }

    /** Follow (interActType 1), unfollow (2), blacklist (4, 5) or report (6) the user actUserID. */
    private Reply createRS(Call call) {
        User user = call.user();
        String other = call.need("actUserID");
        if (!call.state.users.containsKey(other)) {
            throw new ServerError(ServerError.SHOW, "用户不存在");
        }
        if (other.equals(user.userID)) {
            throw new ServerError(ServerError.SHOW, "不能关注自己哟!");
        }
        String type = call.str("interActType");
        if ("4".equals(type) || "5".equals(type) || "6".equals(type)) {
            // 4 blacklist (the follow goes too), 5 off the blacklist, 6 report
            PeopleArea.setBlack(user, other, "4".equals(type), "5".equals(type));
        } else if ("2".equals(type)) {
            user.follows.remove(other);
        } else {
            user.follows.add(other);
        }
        return Reply.ok();
    }

    private static String areaCode(Call call) {
        String areaCode = call.str("areaCode");
        return areaCode == null || areaCode.isEmpty() ? "86" : areaCode;
    }
}
