/*
 * Fetches the square banner list. generateParams packs the language, a fixed funcID and the
 * session's user, device and token into a JSON string, and doService posts it as the form field
 * cmd. handleResponseResult then turns the reply into a SquareInfo for the caller's callback.
 * These three methods override hooks of Service, and the preferences field is filled again on each
 * generateParams call.
 */
package com.android.lesdo.square.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.square.model.SquareInfo;
import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取广场相关信息接口
 */
@NBSInstrumented
public class SquareService extends Service {

    private SharedPreferences preferences = null;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // The cast requires callers to pass a CallBack1, and any other CallBack type fails here
        // with ClassCastException.
        parseSquareInfo(jsonObject, (CallBack1<SquareInfo>) callBack);
    }

    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        String params = "";
        try {
            JsonObject jsonObject = new JsonObject();
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            // Falls back to system when no language was saved; LanguageUtil maps the stored value
            // to the code sent as lang.
            String lan = preferences.getString("localLanguage", "system");
            jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(lan));
            jsonObject.addProperty("funcID", "30820");
            jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
            params = NBSGsonInstrumentation.toJson(gson,jsonObject);
            LogUtil.log("cmd:" + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    protected void parseSquareInfo(JsonObject jsonObject, CallBack1<SquareInfo> callBack) {
        if (jsonObject == null) throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        Gson gson = new Gson();
        // The JsonObject is written back to text and parsed again so that Gson can bind it to
        // SquareInfo by field name.
        String json=NBSGsonInstrumentation.toJson(gson,jsonObject);
        LogUtil.log(json );
        SquareInfo squareInfo = null;
        if (!TextUtils.isEmpty(json)) {
            squareInfo = (SquareInfo) NBSGsonInstrumentation.fromJson(gson,json, SquareInfo.class);
            LogUtil.log( squareInfo.toString());
        }
        // Receives null only when the serialized text is empty. Otherwise it receives the bound
        // object, whose fields may still be null.
        callBack.onSuccess(squareInfo);
    }

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getSquareInfo( cmd);
    }

    interface API {
        @POST("query/squareBanner.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}
