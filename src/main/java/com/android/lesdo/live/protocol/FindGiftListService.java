/*
 * Fetches the gift list through the hooks of Service, which also supplies retrofit. generateParams
 * builds a JSON command with the language, function ID 40900 and the session's user, device and
 * token values. doService posts that text as form field cmd to live/findGiftListInfo.do.
 * handleResponseResult turns the returned JSON into a GiftInfo and passes it to the CallBack1.
 */
package com.android.lesdo.live.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.live.model.GiftInfo;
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
public class FindGiftListService extends Service<CallBack1<GiftInfo>> {
    /**
     * Reassigned on each generateParams call and read only there.
     */
    private SharedPreferences sp;


    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        // If any step below throws, the exception is only printed and cmd keeps this initial
        // value.
        String cmd = "";
        try {
            JsonObject jsonObject = new JsonObject();
            // When no language was saved, "system" is passed to LanguageUtil, which maps the
            // stored value to the lang code.
            sp = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(sp.getString("localLanguage", "system")));
            jsonObject.addProperty("funcID", "40900");
            jsonObject.addProperty("userID", UserSession.getInstance(null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance(null).token);
            // gson is always a Gson here, so the NBSGsonInstrumentation branch does the
            // serialising.
            cmd = (!(gson instanceof Gson) ? gson.toJson(jsonObject) : NBSGsonInstrumentation.toJson(gson, jsonObject));
            LogUtil.log("cmd:" + cmd, new Object[0]);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<GiftInfo> callBack) {
        GiftInfo info = null;
        // A null response throws IllegalStateException instead of reaching the callback. A
        // non-null one always reaches onSuccess, with info left null if the serialised text is
        // empty.
        if (jsonObject != null) {
            Gson gson = new Gson();
            String result = (!(gson instanceof Gson) ? gson.toJson(jsonObject) : NBSGsonInstrumentation.toJson(gson, jsonObject));
            LogUtil.log(result, new Object[0]);
            if (!TextUtils.isEmpty(result)) {
                info = (!(gson instanceof Gson) ? gson.fromJson(result, GiftInfo.class)
                        : NBSGsonInstrumentation.fromJson(gson, result, GiftInfo.class));
                LogUtil.log(info.toString(), new Object[0]);
            }
            callBack.onSuccess(info);
        } else {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
    }

    @Override
    protected Observable<String> doService(String params) {
        return retrofit.create(API.class).getSquareInfo(params);
    }

    interface API {
        @POST("live/findGiftListInfo.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<String> getSquareInfo(@Field("cmd") String params);
    }
}
