/*
 * Sends the user's hide setting to the server and returns the reply to the callback as a
 * MemberHideInfo. The caller must call setHideStatus2 before the request is built, because
 * generateParams copies that field into the command next to the shared language, function ID,
 * user, device and token values. doService posts a given command string as the cmd form field.
 * parseResponse logs the reply, then binds it to the model class.
 */
package com.android.lesdo.member.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.member.model.MemberHideInfo;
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
 * <b>Description</b> : 设置隐身<br>
 */
@NBSInstrumented
public class MemberHideStatusService extends Service {
    /**
     * Reassigned from the "lesdo" preferences on each generateParams call.
     */
    private SharedPreferences preferences;

    /**
     * Sent as is under hideStatus; null until setHideStatus2 runs.
     */
    private String hideStatus;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // Works only if the registered callback is a CallBack1 for MemberHideInfo; any other
        // callback type throws ClassCastException on this cast.
        parseResponse(jsonObject, (CallBack1<MemberHideInfo>) callBack);
    }

    /**
     * Fluent setter: it stores the value and returns this for chaining.
     */
    public MemberHideStatusService setHideStatus2(String hideStatus) {
        this.hideStatus = hideStatus;
        return this;
    }


    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        String json = "";
        JsonObject innerModel = new JsonObject();
        try {
            // Mode 0 is private; "system" is used when no language has been saved.
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            innerModel.addProperty("lang", LanguageUtil.getLanguageType(preferences.getString("localLanguage", "system")));//界面语言类型
            innerModel.addProperty("funcID", "31240");//接口唯一标示
            innerModel.addProperty("userID", UserSession.getInstance((Context) null).userId);//用户标示ID
            innerModel.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId); //设备唯一标志符
            innerModel.addProperty("token", UserSession.getInstance((Context) null).token); //用户令牌

            //**********************************业务参数**************************************//
            innerModel.addProperty("hideStatus", hideStatus);
            //*******************************************************************************//

            if (!(gson instanceof Gson)) {
                json = gson.toJson(innerModel);
            } else {
                json = NBSGsonInstrumentation.toJson(gson, innerModel);
            }

            LogUtil.log("cmd:" + json);

        } catch (Exception e) {
            // On any exception the stack trace is printed and json keeps its initial value.
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }

    protected void parseResponse(JsonObject jsonObject, CallBack1<MemberHideInfo> callBack) {
        if (jsonObject != null) {
            Gson gson = new Gson();
            String json;
            if (!(gson instanceof Gson)) {
                json = gson.toJson(jsonObject);
            } else {
                json = NBSGsonInstrumentation.toJson(gson, jsonObject);
            }
            // The whole reply is logged as JSON before it is bound.
            LogUtil.json(json);
            // Gson binds the serialized reply to MemberHideInfo; if the string were empty, null
            // would reach onSuccess.
            MemberHideInfo rs = !TextUtils.isEmpty(json)
                    ? (MemberHideInfo) (!(gson instanceof Gson) ? gson.fromJson(json, MemberHideInfo.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, MemberHideInfo.class)) : null;
            callBack.onSuccess(rs);

        } else {
            // A null reply raises IllegalStateException rather than calling the callback.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

    }

    @Override
    protected Observable<String> doService(String params) {
        return retrofit.create(API.class)
                .setHideStatus(params);
    }

    /**
     * Posts cmd as a form field to member/setHideStatus.do.
     */
    interface API {
        @FormUrlEncoded
        @POST("member/setHideStatus.do?os=android&version=6.2.0")
        Observable<String> setHideStatus(
                @Field("cmd") String params
        );
    }

}
