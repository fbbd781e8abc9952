/*
 * Sends a payment order for a price and a type. Callers chain setPrice and setType, then
 * generateParams writes those two values with the language code, funcID 31640 and the session's
 * userID, deviceID and token into one JSON string. doService posts it as the form field cmd to
 * member/payOrder.do, and handleResponseResult parses the reply into PlatformOrderInfo for a
 * CallBack1. Both values are plain fields, so any that is unset goes out as 0.
 */
package com.android.lesdo.pay.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.pay.model.PlatformOrderInfo;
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
public class PlatformOrderService extends Service {

    private SharedPreferences preferences;
    /**
     * price and type stay 0 until their setters run. Each setter returns this so both can be
     * chained before the request is built.
     */
    private float price;
    private int type;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // The unchecked cast means a callback that is not a CallBack1 fails here with
        // ClassCastException.
        handleResult(jsonObject, (CallBack1<PlatformOrderInfo>) callBack);
    }

    public PlatformOrderService setPrice(float price) {
        this.price = price;
        return this;
    }

    public PlatformOrderService setType(int type) {
        this.type = type;
        return this;
    }
    @Override
    protected String generateParams() {
        Gson typeAdapter = new Gson();
        String cmd = "";
        try {
            JsonObject request = new JsonObject();
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            // A missing localLanguage preference falls back to "system" before LanguageUtil maps
            // it to the lang code.
            request.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage", "system")));
            request.addProperty("funcID", "31640");
            request.addProperty("userID", UserSession.getInstance(null).userId);
            request.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            request.addProperty("token", UserSession.getInstance(null).token);
            // price is a float, so the JSON carries its float form; for example, a price of 6 is
            // written as 6.0.
            request.addProperty("price",price);
            request.addProperty("type",type);
            if (!(typeAdapter instanceof Gson)) {
                cmd = typeAdapter.toJson(request);
            } else {
                cmd = NBSGsonInstrumentation.toJson(typeAdapter, request);
            }
            // the session token is masked in the log output
            LogUtil.log("cmd:" + cmd.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The returned cmd holds the real token, because the masking applies only to the logged
        // string. On any exception the initial empty string is returned.
        return cmd;
    }

    protected void handleResult(JsonObject jsonObject, CallBack1<PlatformOrderInfo> callback) {
        if (jsonObject == null) {
            // A null reply throws IllegalStateException, so the callback never sees a missing
            // response.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson typeAdapter = new Gson();
        String json;
        if (!(typeAdapter instanceof Gson)) {
            json = typeAdapter.toJson(jsonObject);
        } else {
            json = NBSGsonInstrumentation.toJson(typeAdapter, jsonObject);
        }
        LogUtil.log("json" + json);
        PlatformOrderInfo result = null;
        // Serializing a non-null JsonObject yields at least {}, so parsing always runs and
        // produces a PlatformOrderInfo unless Gson throws.
        if (!TextUtils.isEmpty(json)) {
            if (!(typeAdapter instanceof Gson)) {
                result = typeAdapter.fromJson(json, PlatformOrderInfo.class);
            } else {
                result = (PlatformOrderInfo) NBSGsonInstrumentation.fromJson(typeAdapter, json, PlatformOrderInfo.class);
            }
        }
        // onSuccess fires regardless of the reply's result code, so the caller separates success
        // from failure.
        callback.onSuccess(result);
    }

    interface API {
        @FormUrlEncoded
        @POST("member/payOrder.do?os=android&version=6.2.0")
        Observable<String> sendOrder2Platform(@Field("cmd") String cmd);
    }

    @Override
    protected Observable<String> doService(String cmd) {//传给后台的数据
        // A new API proxy is built from retrofit each time, and cmd is sent as one form-encoded
        // field.
        return retrofit.create(API.class).sendOrder2Platform(cmd);
    }
}
