/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend): the sign-in
 * calls of the start/account screens (SMS codes, phone binding, register photo, third-party login)
 * and the fentenix auth SDK's account calls (/auth/...).
 */
package com.android.lesdo.server;

import com.android.lesdo.util.Md5Util;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SMS codes are made here and, with no SMS gateway, kept where a test or a try reads them:
 * {@link #lastCode(String)}. Third-party accounts are keyed by platform type and open id.
 */
public class SignInArea implements ServerArea {

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private final Map<String, String> thirdAccounts = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** The last SMS code sent to the phone, null when none was. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    @Override
    public void register(Routes routes) {
        routes.on("/login/getReviewSecurityCode.do", call -> {
            String phone = call.need("userPhone");
            if (call.state.byPhone(areaCode(call), phone) != null) {
                return Reply.ok().put("isRegistered", 1);
            }
            sendCode(phone);
            return Reply.ok().put("isRegistered", 0);
        });
        routes.on("/login/checkSecurityCode.do", call ->
                Reply.ok().put("isRight", codeMatches(call.need("userPhone"), call.str("securityCode")) ? 1 : 2));
        routes.on("/login/bindPhone.do", call -> {
            User user = call.user();
            String phone = call.need("userPhone");
            checkCode(phone, call.str("securityCode"));
            synchronized (call.state) {
                if (call.state.byPhone(areaCode(call), phone) != null) {
                    throw new ServerError(ServerError.SHOW, "该手机号已注册");
                }
                user.userPhone = phone;
                user.areaCode = areaCode(call);
            }
            return Reply.ok();
        });
        routes.on("/login/setPassword.do", call -> {
            User user = call.user();
            String phone = call.need("userPhone");
            if (!phone.equals(user.userPhone)) {
                throw new ServerError(ServerError.SHOW, "请先绑定手机号");
            }
            checkCode(phone, call.str("securityCode"));
            user.password = call.need("password");
            return Reply.ok();
        });
        routes.on("/login/registerPhoto.do", call -> {
            User user = call.user();
            user.userpid = Md5Util.md5Hex(call.need("photo"));
            return Reply.ok().put("userpid", user.userpid);
        });
        routes.on("/registerOAuth.do", this::registerOAuth);
        routes.on("/auth/sendSmsCode", call -> {
            sendCode(call.need("phone"));
            return header(0, "").put("Result", "OK").put("Wait", 60);
        });
        routes.on("/auth/register", call -> {
            String phone = call.need("phone");
            if (!codeMatches(phone, call.str("smsCode"))) return header(1, "验证码错误");
            synchronized (call.state) {
                if (call.state.byPhone("86", phone) != null) return header(2, "该手机号已注册");
                User user = call.state.newUser();
                user.userPhone = phone;
                user.areaCode = "86";
                user.password = Md5Util.md5Hex(call.need("pwd"));
            }
            CODES.remove(phone);
            return header(0, "");
        });
        routes.on("/auth/resetPassword", call -> {
            String phone = call.need("phone");
            User user = call.state.byPhone("86", phone);
            if (user == null) return header(3, "该账号不存在");
            if (!codeMatches(phone, call.str("smsCode"))) return header(1, "验证码错误");
            user.password = Md5Util.md5Hex(call.need("pwd"));
            CODES.remove(phone);
            return header(0, "");
        });
        routes.on("/auth/modifyPassword", call -> {
            User user = call.state.users.get(String.valueOf(call.str("username")));
            if (user == null) return header(3, "该账号不存在");
            user.password = Md5Util.md5Hex(call.need("pwd"));
            return header(0, "");
        });
    }

    /**
     * A known third-party account logs in (returnType 2, asked to bind a phone while it has
     * none); an unknown one gets a new account (returnType 1). Either way the session comes back.
     */
    private Reply registerOAuth(Call call) {
        String key = call.need("type") + ":" + call.need("openID");
        User user;
        int returnType;
        synchronized (call.state) {
            user = call.state.users.get(String.valueOf(thirdAccounts.get(key)));
            returnType = user == null ? 1 : 2;
            if (user == null) {
                user = call.state.newUser();
                thirdAccounts.put(key, user.userID);
            }
        }
        user.deviceID = call.str("deviceID");
        call.state.newToken(user);
        return Reply.ok().putAll(user.publicFields()).put("token", user.token)
                .put("returnType", returnType).put("bindPhoneAlert", returnType == 2 && user.userPhone == null ? 1 : 0);
    }

    private void sendCode(String phone) {
        CODES.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    private static boolean codeMatches(String phone, String code) {
        return code != null && code.equals(CODES.get(phone));
    }

    private static void checkCode(String phone, String code) {
        if (!codeMatches(phone, code)) {
            throw new ServerError(ServerError.SHOW, "验证码错误");
        }
    }

    private static Reply header(int retCode, String errMsg) {
        JsonObject header = new JsonObject();
        header.addProperty("RetCode", retCode);
        header.addProperty("ErrMsg", errMsg);
        return Reply.ok().put("mHeader", header);
    }

    private static String areaCode(Call call) {
        String areaCode = call.str("areaCode");
        return areaCode == null || areaCode.isEmpty() ? "86" : areaCode;
    }
}
