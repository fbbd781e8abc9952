// Stand-in for Umeng Share (com.umeng.socialize, not served). Third-party sign-in is a service that cannot be
// reached here, so every platform authorises at once: the callback (posted to the main thread, as the real SDK
// answers after the platform's app returns) gets onStart, then onComplete with the platform user's info — uid and
// openid, access token, name and icon, all derived from the platform — under both the unified keys and the
// platform's own spellings the app reads (access_token, nickname, first_name, ...).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Map<SHARE_MEDIA, String> tokens = new HashMap<>();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        synchronized (tokens) {
            tokens.put(platform, platform.name().toLowerCase(Locale.US) + "-token-" + System.currentTimeMillis());
        }
        answer(platform, ACTION_AUTHORIZE, userInfo(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, userInfo(platform), listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        synchronized (tokens) {
            tokens.remove(platform);
        }
        answer(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    private Map<String, String> userInfo(SHARE_MEDIA platform) {
        String key = platform.name().toLowerCase(Locale.US);
        String token;
        synchronized (tokens) {
            token = tokens.containsKey(platform) ? tokens.get(platform) : key + "-token";
        }
        String name = platform.name().charAt(0) + key.substring(1) + " User";
        Map<String, String> info = new HashMap<>();
        info.put("uid", key + "-uid");
        info.put("openid", key + "-uid");
        info.put("accessToken", token);
        info.put("access_token", token);
        info.put("expiration", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        info.put("name", name);
        info.put("nickname", name);
        info.put("screen_name", name);
        info.put("first_name", platform.name().charAt(0) + key.substring(1));
        info.put("middle_name", "");
        info.put("last_name", "User");
        info.put("iconurl", "http://127.0.0.1/avatar/" + key + ".png");
        info.put("linkUri", "");
        info.put("gender", "");
        return info;
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
