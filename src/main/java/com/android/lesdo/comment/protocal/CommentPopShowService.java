/*
 * Asks the server whether the rating popup may be shown. generateParams builds a JSON command from
 * the language preference, the session's user, device and token, and the type set by setType.
 * doService posts it as the form field cmd to alertCheck.do. handleResponseResult passes the reply
 * to parseResult, which turns it into a CommentPopInfo for the caller's callback.
 */
package com.android.lesdo.comment.protocal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.comment.model.CommentPopInfo;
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

@NBSInstrumented
public class CommentPopShowService extends Service{
    /**
     * Sent as the command's type; CommentPopupHelper uses 0, and it also stays 0 if setType is
     * never called.
     */
    private int type;
    private SharedPreferences preferences ;

    @Override
    protected void handleResponseResult(JsonObject jsonRes, CallBack callback) {
        // The cast assumes callers enqueue a CallBack1<CommentPopInfo>, as CommentPopupHelper
        // does; any other callback type fails here with ClassCastException.
        parseResult(jsonRes, (CallBack1<CommentPopInfo>)callback);
    }
    // 提供一个可接受参数的方法
    public CommentPopShowService setType(int type) {
        this.type = type;
        // Returning this lets setType chain straight into enqueue.
        return this;
    }
    /**
     * Any exception is passed to ThrowableExtension.printStackTrace and an empty cmd is sent. In that case the server receives
     * no session fields.
     */
    @Override
    protected String generateParams() {

        Gson gson = new Gson();
        String cmd = "";
        try {
            JsonObject cmdJson = new JsonObject();
            preferences =UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            // Reads localLanguage from the "lesdo" preferences, defaulting to "system", and maps
            // it through LanguageUtil.getLanguageCode.
            cmdJson.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage","system")));
            cmdJson.addProperty("funcID", "30930");
            cmdJson.addProperty("userID", UserSession.getInstance(null).userId);
            cmdJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            cmdJson.addProperty("token", UserSession.getInstance(null).token);
            cmdJson.addProperty("type", type);
            // gson is never null, so instanceof is true and NBSGsonInstrumentation always does the
            // serialization.
            cmd = !(gson instanceof Gson) ? gson.toJson(cmdJson) : NBSGsonInstrumentation.toJson(gson, cmdJson);
            // the command carries the session token, so only its non-secret parts are logged
            LogUtil.debug("cmd: funcID=30930, type=" + type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return cmd;
    }

    protected void parseResult(JsonObject jsonObject, CallBack1<CommentPopInfo> callback) {
        if (jsonObject == null) {
            // A null reply throws instead of reaching the callback.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

        Gson gson = new Gson();

        String json = "" ;
        if (!(gson instanceof Gson)) {
            json = gson.toJson(jsonObject);
        } else {
            json = NBSGsonInstrumentation.toJson(gson, jsonObject);
        }
        LogUtil.debug("json"+json);
        // An empty JSON string hands null to onSuccess. Otherwise Gson maps keys onto
        // CommentPopInfo fields by name and ignores keys it has no field for.
        callback.onSuccess(!TextUtils.isEmpty(json) ? (CommentPopInfo) (!(gson instanceof Gson) ? gson.fromJson(json,CommentPopInfo.class) : NBSGsonInstrumentation.fromJson(gson, json, CommentPopInfo.class)) : null);

    }


    @Override
    protected Observable<String> doService(String cmd) {
        // retrofit comes from Service, and a new API proxy is created on each call.
        return retrofit.create(API.class).canShowAleart( cmd);

    }

    /**
     * A form-encoded POST with os and version fixed as query parameters; the whole JSON command
     * travels in the single cmd field.
     */
    interface API {
        @FormUrlEncoded
        @POST("alertCheck.do?os=android&version=6.2.0")
        Observable<String> canShowAleart(
                @Field("cmd") String info
        );


    }

}
