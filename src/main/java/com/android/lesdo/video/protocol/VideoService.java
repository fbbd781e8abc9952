/*
 * Requests film information for one film id and delivers it as a VideoItem through a callback. The
 * constructor fixes the film id. generateParams serializes lang, funcID, user, device, token and
 * that id into one JSON string, and doService posts that string as the form field cmd to the
 * getFilmInfo endpoint through the inherited retrofit instance. handleResponseResult passes the
 * returned JsonObject to parseVideoItem. The preferences field is reloaded on every generateParams
 * call rather than kept from construction.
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
import com.android.lesdo.video.model.VideoItem;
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
public class VideoService extends Service {

    private String filmId;
    private SharedPreferences preferences;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callback) {
        // The raw cast means the callback handed in must be a CallBack1, or a ClassCastException
        // is thrown here.
        parseVideoItem(jsonObject, (CallBack1) callback);
    }

    public VideoService(String filmId) {
        this.filmId = filmId;
    }

    @Override
    protected String generateParams() {
        String cmd = "";
        Gson gson = new Gson();
        try {
            JsonObject jsonObject = new JsonObject();
            // Mode 0 is Context.MODE_PRIVATE; the language falls back to the value system when
            // localLanguage is unset.
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage", "system")));
            jsonObject.addProperty("funcID", "32241");
            jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
            jsonObject.addProperty("filmId",filmId);
            // cmd is only assigned here. An exception before this point makes the method return an
            // empty string, while one during the logging below still returns the full serialized
            // command.
            cmd = NBSGsonInstrumentation.toJson(gson, jsonObject);
            // the logged copy leaves out the session token
            jsonObject.remove("token");
            LogUtil.logInfo("cmd:"+NBSGsonInstrumentation.toJson(gson, jsonObject));
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return cmd;
    }

    /**
     * Round-trips the JsonObject through a string so Gson can map it onto VideoItem. A null object
     * throws IllegalStateException, and onSuccess is called even when videoItem stays null.
     */
    protected void parseVideoItem(JsonObject jsonObject, CallBack1<VideoItem> callBack) {
        if (jsonObject == null){
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

        Gson gson = new Gson();
        String json =  NBSGsonInstrumentation.toJson(gson,jsonObject);
        LogUtil.json(json);
        VideoItem videoItem = null;
        if (!TextUtils.isEmpty(json)) {
            videoItem = NBSGsonInstrumentation.fromJson(gson, json, VideoItem.class);
        }
        callBack.onSuccess(videoItem);
    }

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getSquareInfo(cmd);
    }

    interface API {
        @FormUrlEncoded
        @POST("lesfilm/getFilmInfo.do?os=android&version=6.2.0")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}
