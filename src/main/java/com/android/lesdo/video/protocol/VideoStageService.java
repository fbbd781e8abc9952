/*
 * Fetches stage photos for one film id and delivers them as a VideoStageItem. It mirrors
 * VideoService step for step: generateParams builds the same JSON command with a different funcID,
 * and doService posts it as the form field cmd to the getFilmStageInfo endpoint.
 * handleResponseResult forwards the response to parseStageItem. Only the funcID, endpoint and
 * target type differ, so a change to the shared command fields has to be made in both classes.
 */
package com.android.lesdo.video.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.video.model.VideoStageItem;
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
 * 描述: 剧照Service
 */
@NBSInstrumented
public class VideoStageService extends Service {

    private String filmId;
    private SharedPreferences preferences;

    public VideoStageService(String filmId) {
        this.filmId = filmId;
    }


    @Override
    protected String generateParams() {
        String cmd = "";
        Gson gson = new Gson();
        try {
            JsonObject jsonObject = new JsonObject();
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage", "system")));
            // The funcID is the only command field that differs from VideoService; userID,
            // deviceID and token come from the same session singleton.
            jsonObject.addProperty("funcID", "32341");
            jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
            jsonObject.addProperty("filmId",filmId);
            cmd = NBSGsonInstrumentation.toJson(gson, jsonObject);
            // the logged copy leaves out the session token
            jsonObject.remove("token");
            LogUtil.logInfo("cmd:"+NBSGsonInstrumentation.toJson(gson, jsonObject));
        } catch (Exception e){
            // A thrown Exception is printed and swallowed, so the method still returns a string,
            // empty if serialization never ran.
            ThrowableExtension.printStackTrace(e);
        }
        return cmd;
    }


    /**
     * 剧照解析
     */
    protected void parseStageItem(JsonObject jsonObject, CallBack1<VideoStageItem> callBack) {
        if (jsonObject == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

        Gson gson = new Gson();
        String json = NBSGsonInstrumentation.toJson(gson, jsonObject);
        LogUtil.logInfo(json);
        VideoStageItem videoItem = null;
        if (!TextUtils.isEmpty(json)) {
            videoItem = NBSGsonInstrumentation.fromJson(gson, json, VideoStageItem.class);
            // VideoStageItem has no toString override, so this logs Object's default class name
            // and hash rather than field values.
            LogUtil.logInfo(videoItem.toString());
        }
        callBack.onSuccess(videoItem);
    }

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getSquareInfo(cmd);
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callback) {
        // The callback must be a CallBack1 able to take a VideoStageItem, since the raw cast fails
        // otherwise.
        parseStageItem(jsonObject, (CallBack1) callback);
    }


    interface API {
        @FormUrlEncoded
        @POST("lesfilm/getFilmStageInfo.do?os=android&version=6.2.0")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}
