package com.android.lesdo.comment.protocal;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lesdo.protocal.CallBack;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Posts the command as the "cmd" form field to alertSure.do. The reply is only logged, because
 * handleResponseResult never calls the callback.
 */
@NBSInstrumented
public class CommentPopFeedbackService extends Service{
    private int type;
    private SharedPreferences preferences ;

    @Override
    protected void handleResponseResult(JsonObject jsonRes, CallBack callback) {
        logResponse(jsonRes, (CallBack1)callback);
    }
    // 提供一个可接受参数的方法
    public CommentPopFeedbackService setType(int type) {
        this.type = type;
        return this;
    }
    /**
     * Builds the JSON command from the stored "localLanguage" preference (default "system"), the
     * current session's user, device and token, and the type. Any exception is passed to ThrowableExtension.printStackTrace and
     * leaves cmd as an empty string.
     */
    @Override
    protected String generateParams() {

        Gson gson = new Gson();
        String cmd = "";
        try {
            JsonObject cmdJson = new JsonObject();
            preferences =UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            cmdJson.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage","system")));
            cmdJson.addProperty("funcID", "30930");
            cmdJson.addProperty("userID", UserSession.getInstance(null).userId);
            cmdJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            cmdJson.addProperty("token", UserSession.getInstance(null).token);
            cmdJson.addProperty("type", type);
            cmd = !(gson instanceof Gson) ? gson.toJson(cmdJson) : NBSGsonInstrumentation.toJson(gson, cmdJson);
            // the command carries the session token, so only its non-secret parts are logged
            LogUtil.debug("cmd: funcID=30930, type=" + type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return cmd;
    }

    /**
     * A null reply throws IllegalStateException. Otherwise the reply is serialized, written to
     * the debug log and handed to the callback.
     */
    protected void logResponse(JsonObject jsonObject, CallBack1<String> callback) {
        if (jsonObject == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

        Gson gson = new Gson();

        String json = !(gson instanceof Gson) ? gson.toJson(jsonObject) : NBSGsonInstrumentation.toJson(gson, jsonObject);
        LogUtil.debug("json"+json);
        callback.onSuccess(json);
    }


    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).givefeedBack( cmd);

    }

    interface API {
        @FormUrlEncoded
        @POST("alertSure.do?os=android&version=6.2.0")
        Observable<String> givefeedBack(
                @Field("cmd") String info
        );

    }


}
