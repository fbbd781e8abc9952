/*
 * Fetches the list of coin packs. generateParams builds a JSON command holding the language code,
 * funcID 41200 and the session's userID, deviceID and token. doService posts it as the form field
 * cmd to pay/findRechargeListInfo.do, and handleResponseResult parses the reply into
 * CoinProductList for a CallBack1. The request takes nothing from its caller; each call re-reads
 * the preferences and the session.
 */
package com.android.lesdo.pay.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.pay.model.CoinProductList;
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
public class CoinProductListService extends Service {
    private SharedPreferences preferences;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // The raw CallBack is cast to CallBack1, so passing any other callback type throws
        // ClassCastException here.
        handleResult(jsonObject, (CallBack1<CoinProductList>) callBack);
    }

    @Override
    protected String generateParams() {
        Gson typeAdapter = new Gson();
        String cmd = "";
        try {
            JsonObject request = new JsonObject();
            preferences = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            // localLanguage defaults to "system" when the preference was never written, and
            // LanguageUtil turns that value into the lang field.
            request.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage", "system")));
            request.addProperty("funcID", "41200");
            request.addProperty("userID", UserSession.getInstance(null).userId);
            request.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            request.addProperty("token", UserSession.getInstance(null).token);
            if (!(typeAdapter instanceof Gson)) {
                cmd = typeAdapter.toJson(request);
            } else {
                // Because typeAdapter is a plain Gson, the NBSGsonInstrumentation route does the
                // serialization. Gson's compact output, with no space after the colon, is what
                // lets the masking pattern below match the token entry.
                cmd = NBSGsonInstrumentation.toJson(typeAdapter, request);
            }
            // the session token is masked in the log output
            LogUtil.log("cmd:" + cmd.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Only the logged copy is masked: {"token":"abc","userID":"7"} logs as
        // {"token":"***","userID":"7"}, while this cmd keeps the real token. If building throws,
        // the exception is printed and the initial empty string is returned.
        return cmd;
    }

    protected void handleResult(JsonObject jsonObject, CallBack1<CoinProductList> callback) {
        // A null reply is treated as a broken call and throws IllegalStateException instead of
        // reaching the callback.
        if (jsonObject == null) {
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
        CoinProductList result = null;
        // Gson writes any JsonObject as at least {}, so this check passes for every non-null
        // reply. result is then non-null unless parsing throws.
        if (!TextUtils.isEmpty(json)) {
            if (!(typeAdapter instanceof Gson)) {
                result = typeAdapter.fromJson(json, CoinProductList.class);
            } else {
                result = (CoinProductList) NBSGsonInstrumentation.fromJson(typeAdapter, json, CoinProductList.class);
            }
        }
        // onSuccess is called even when the reply reports a failure, so the callback must inspect
        // getResult and getReason.
        callback.onSuccess(result);
    }

    interface API {
        @FormUrlEncoded
        @POST("pay/findRechargeListInfo.do?os=android&version=6.2.0")
        Observable<String> getProductInfos(@Field("cmd") String cmd);
    }

    @Override
    protected Observable<String> doService(String cmd) {//传给后台的数据
        // Each call creates a fresh API proxy from retrofit and posts cmd as a single form-encoded
        // field.
        return retrofit.create(API.class).getProductInfos(cmd);
    }
}
