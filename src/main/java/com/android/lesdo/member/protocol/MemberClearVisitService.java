/*
 * Asks the server to clear the visit records tied to one user and hands the parsed
 * MemberClearVisit to the caller's callback. The target user is set with setBeClearedUserId,
 * because generateParams reads that field when it builds the JSON command. The command holds the
 * UI language, a fixed function ID and the session's user, device and token values. doService
 * posts a given string as the cmd form field, and parseResponse maps the reply onto
 * MemberClearVisit.
 */
package com.android.lesdo.member.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.member.model.MemberClearVisit;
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
 * <b>Description</b> : 清空来访信息<br>
 */
@NBSInstrumented
public class MemberClearVisitService extends Service {


    /**
     * Reloaded from the "lesdo" preferences file on each generateParams call and read only there.
     */
    private SharedPreferences preferences;

    /**
     * Target user ID, null until setBeClearedUserId is called.
     */
    private String beClearedUserId;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // Unchecked cast: the registered callback must be a CallBack1 for MemberClearVisit, or
        // this throws ClassCastException.
        parseResponse(jsonObject, (CallBack1<MemberClearVisit>) callBack);
    }

    /**
     * Returns this so the setter can be chained before the request starts.
     */
    public MemberClearVisitService setBeClearedUserId(String bedClearedUserId) {
        this.beClearedUserId = bedClearedUserId;
        return this;
    }


    @Override
    protected String generateParams() {

        Gson gson = new Gson();
        String json = "";
        JsonObject innerModel = new JsonObject();
        try {

            // Mode 0 is Context.MODE_PRIVATE; the language falls back to "system" when no
            // localLanguage entry is stored.
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            innerModel.addProperty("lang", LanguageUtil.getLanguageType(preferences.getString("localLanguage", "system")));//界面语言类型
            innerModel.addProperty("funcID", "31440");//接口唯一标示
            innerModel.addProperty("userID", UserSession.getInstance((Context) null).userId);//用户标示ID
            innerModel.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId); //设备唯一标志符
            innerModel.addProperty("token", UserSession.getInstance((Context) null).token); //用户令牌

            //**********************************业务参数**************************************//
            innerModel.addProperty("beClearedUserID", beClearedUserId);
            //*******************************************************************************//

            if (!(gson instanceof Gson)) {
                json = gson.toJson(innerModel);
            } else {
                json = NBSGsonInstrumentation.toJson(gson, innerModel);
            }

            LogUtil.log("cmd:" + json);

        } catch (Exception e) {
            // A failure while building the command is only printed, so json is returned as it was
            // initialised.
            ThrowableExtension.printStackTrace(e);
        }
        return json;
    }

    protected void parseResponse(JsonObject jsonObject, CallBack1<MemberClearVisit> callBack) {
        if (jsonObject != null) {
            Gson gson = new Gson();
            String json;
            if (!(gson instanceof Gson)) {
                json = gson.toJson(jsonObject);
            } else {
                json = NBSGsonInstrumentation.toJson(gson, jsonObject);
            }
            // The reply is written to a string and read back so Gson can bind it to
            // MemberClearVisit; an empty string would pass null to onSuccess.
            MemberClearVisit memberClearVisit = !TextUtils.isEmpty(json)
                    ? (MemberClearVisit) (!(gson instanceof Gson) ? gson.fromJson(json, MemberClearVisit.class)
                    : NBSGsonInstrumentation.fromJson(gson, json, MemberClearVisit.class)) : null;
            callBack.onSuccess(memberClearVisit);

        } else {
            // A null reply is thrown as an error instead of going through the callback.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }

    }

    @Override
    protected Observable<String> doService(String params) {
        return retrofit.create(API.class)
                .clearVisit(params);
    }

    /**
     * Retrofit interface that posts the command as form field cmd to member/clearVisit.do, with os
     * and version fixed in the query string.
     */
    interface API {
        @FormUrlEncoded
        @POST("member/clearVisit.do?os=android&version=6.2.0")
        Observable<String> clearVisit(
                @Field("cmd") String params
        );
    }

}
