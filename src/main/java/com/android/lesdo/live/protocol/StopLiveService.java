/*
 * Sends the stop-live request for a chat room and delivers the parsed reply. The three overrides
 * fill in a Service: generateParams builds the JSON "cmd" string from the language setting, the
 * UserSession credentials and the room ids. doService posts such a string to the stop-live
 * endpoint. handleResponseResult turns the reply JsonObject into a StopLiveInfo and passes it to
 * the CallBack1.
 */
package com.android.lesdo.live.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.live.model.StopLiveInfo;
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
public class StopLiveService extends Service<CallBack1<StopLiveInfo>> {
    /**
     * chatRoomId, livecid and zegoStreamId are copied as-is into the request JSON by
     * generateParams.
     */
    private String chatRoomId;
    private String livecid;
    private String zegoStreamId;
    private SharedPreferences sp;

    public StopLiveService(String zegoStreamId, String chatRoomId, String livecid) {
        this.chatRoomId = chatRoomId;
        this.livecid = livecid;
        this.zegoStreamId = zegoStreamId;
    }

    /**
     * Leaves zegoStreamId null, so generateParams adds the "zegoStreamId" property with a null
     * value.
     */
    public StopLiveService(String chatRoomId, String livecid) {
        this.chatRoomId = chatRoomId;
        this.livecid = livecid;
    }



    @Override
    protected String generateParams() {
        Gson gson= new Gson();
        String jsonStr = "";
        try {
            JsonObject jsonObject = new JsonObject();
            // The preferences are looked up again on every call, so a language change takes effect
            // on the next request.
            sp = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            // The stored "localLanguage" value falls back to "system" when unset, and LanguageUtil
            // maps it to the "lang" code.
            jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(sp.getString("localLanguage", "system")));
            jsonObject.addProperty("funcID", "40100");
            jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
            jsonObject.addProperty("chatRoomId", chatRoomId);
            jsonObject.addProperty("livecid", livecid);
            jsonObject.addProperty("zegoStreamId", zegoStreamId);

            // gson is always a Gson here, so the instrumented toJson branch is the one taken.
            jsonStr = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson,jsonObject) : gson.toJson(jsonObject);
        } catch (Exception e) {
            // On any exception the trace is printed and the method still returns, giving "" if
            // serialization never completed.
            ThrowableExtension.printStackTrace(e);
        }
        return jsonStr;
    }



    @Override
    protected Observable<String> doService(String cmd) {
        // Creates the API proxy from the inherited retrofit instance on each call, and sends cmd
        // as the single form field "cmd".
        return retrofit.create(API.class).getSquareInfo(cmd);
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<StopLiveInfo> callback) {
        StopLiveInfo squareInfo = null;
        if (null == jsonObject) {
            // A null reply is rejected before any parsing, so the callback is not called.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

        Gson gson =new Gson();
        // The reply is serialized back to text so it can be logged and then parsed into
        // StopLiveInfo with the same Gson.
        String json = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson,jsonObject) : gson.toJson(jsonObject);
        LogUtil.debug(json, new Object[0]);
        if (!TextUtils.isEmpty(json)) {
            squareInfo = (gson instanceof Gson) ? NBSGsonInstrumentation.fromJson(gson,json, StopLiveInfo.class) : gson.fromJson(json, StopLiveInfo.class);
            // If json is empty, squareInfo stays null and onSuccess below receives null.
            LogUtil.debug(squareInfo.toString(), new Object[0]);
        }

        callback.onSuccess(squareInfo);
    }


    /**
     * The endpoint carries fixed "os" and "version" query values on every request.
     */
    interface API {
        @FormUrlEncoded
        @POST("live/stopLive.do?os=android&version=6.2.0")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}
