/*
 * Stand-in for the fentenix auth SDK's client (an outside sign-in service that can't be had):
 * its account calls go to the local server replacement (ServerConfig.apiBaseUrl, paths /auth/...)
 * in the app's own protocol (form field "cmd", CryptoUtil with the KeyParts key). Replies reach the
 * listener on the main thread; a call that gets no reply ends in onFail.
 */
package com.fentenix.account.login.auth.api;

import android.os.Handler;
import android.os.Looper;

import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.util.CryptoUtil;
import com.android.lesdo.util.KeyParts;
import com.fentenix.interfaces.bean.RegisterBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each call builds a flat JSON body from alternating name/value strings, encrypts it into the cmd
 * field and posts it from a new thread. Any exception is turned into a reply carrying an error
 * field. The listener then gets onFail whenever the reply has an error key, including one sent by
 * the server, and onSuccess otherwise.
 */
public class AuthClient {

    public interface AuthResponseListener {
        void onSuccess(JSONObject json);

        void onFail(JSONObject json);
    }

    private static final AuthClient INSTANCE = new AuthClient();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AuthClient getInstance() {
        return INSTANCE;
    }

    public void sendSmsCode(String phone, AuthResponseListener listener) {
        post("/auth/sendSmsCode", json("phone", phone), listener);
    }

    public void register(RegisterBean bean, AuthResponseListener listener) {
        post("/auth/register", json("phone", bean.getPhone(), "smsCode", bean.getSmsCode(), "pwd", bean.getPwd()), listener);
    }

    public void resetPassword(String pwd, RegisterBean bean, AuthResponseListener listener) {
        post("/auth/resetPassword", json("phone", bean.getPhone(), "smsCode", bean.getSmsCode(), "pwd", pwd), listener);
    }

    public void modifyPassword(String pwd, String username, AuthResponseListener listener) {
        post("/auth/modifyPassword", json("username", username, "pwd", pwd), listener);
    }

    private static JSONObject json(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    private void post(final String path, final JSONObject body, final AuthResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try {
                    Request request = new Request.Builder().url(ServerConfig.apiBaseUrl + path)
                            .post(new FormBody.Builder().add("cmd", CryptoUtil.encrypt(body.toString(), key())).build())
                            .build();
                    Response response = client.newCall(request).execute();
                    reply = new JSONObject(CryptoUtil.decrypt(response.body().string(), key()));
                } catch (IOException | JSONException | RuntimeException e) {
                    reply = json("error", String.valueOf(e));
                }
                final JSONObject answer = reply;
                final boolean ok = !answer.has("error");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(answer);
                        } else {
                            listener.onFail(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static String key() {
        return KeyParts.part(1) + "a" + KeyParts.part(2) + "k" + KeyParts.part(3);
    }
}
