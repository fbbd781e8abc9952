/*
 * Asks the server for the current user's VIP status and delivers it to the callback as a
 * MemberVipInfo. Unlike the other member services, it sends no business parameter, so the command
 * holds only the language, a fixed function ID and the session's user, device and token values.
 * generateParams logs the command as JSON, doService posts a given string as the cmd form field,
 * and parseResponse logs the reply before binding it.
 */
package com.android.lesdo.member.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.member.model.MemberVipInfo;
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
 * <b>Description</b> : 查看vip状态<br>
 */
@NBSInstrumented
public class MemberVipInfoService extends Service {
    /**
     * Reloaded on each generateParams call; used only to read the saved language.
     */
    private SharedPreferences preferences;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // The callback must be a CallBack1 for MemberVipInfo, or this cast throws
        // ClassCastException.
        parseResponse(jsonObject, (CallBack1<MemberVipInfo>) callBack);
    }

    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        String json = "";
        JsonObject innerModel = new JsonObject();
        try {

            // Mode 0 is private; "system" is the fallback when no language is stored.
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            innerModel.addProperty("lang", LanguageUtil.getLanguageType(preferences.getString("localLanguage", "system")));//界面语言类型
            innerModel.addProperty("funcID", "31340");//接口唯一标示
            innerModel.addProperty("userID", UserSession.getInstance((Context) null).userId);//用户标示ID
            innerModel.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId); //设备唯一标志符
            innerModel.addProperty("token", UserSession.getInstance((Context) null).token); //用户令牌

            if (!(gson instanceof Gson)) {
                json = gson.toJson(innerModel);
            } else {
                json = NBSGsonInstrumentation.toJson(gson, innerModel);
            }

            // The request is logged as formatted JSON, without the "cmd:" prefix the other
            // services use.
            LogUtil.json(json);

        } catch (Exception e) {
            // Failures are only printed, so the caller gets json as initialised.
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }


    protected void parseResponse(JsonObject jsonObject, CallBack1<MemberVipInfo> callBack) {
        if (jsonObject != null) {
            Gson gson = new Gson();
            String json;
            if (!(gson instanceof Gson)) {
                json = gson.toJson(jsonObject);
            } else {
                json = NBSGsonInstrumentation.toJson(gson, jsonObject);
            }
            LogUtil.json(json);
            // Gson maps the serialized reply onto MemberVipInfo; an empty string would make the
            // result null.
            MemberVipInfo vipInfo = !TextUtils.isEmpty(json)
                    ? (MemberVipInfo) (!(gson instanceof Gson) ? gson.fromJson(json, MemberVipInfo.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, MemberVipInfo.class)) : null;
            callBack.onSuccess(vipInfo);

        } else {
            // A null reply is thrown instead of being reported through the callback.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

    }

    @Override
    protected Observable<String> doService(String params) {
        return retrofit.create(API.class)
                .getVipStatus(params);
    }

    /**
     * Posts cmd as a form field to member/vipInfo.do.
     */
    interface API {
        @FormUrlEncoded
        @POST("member/vipInfo.do?os=android&version=6.2.0")
        Observable<String> getVipStatus(
                @Field("cmd") String params
        );
    }

}
