/*
 * Requests the product list. generateParams builds a JSON command from the stored language code,
 * funcID 31640 and the session's userID, deviceID and token. doService posts it as the form field
 * cmd to member/productList.do, and handleResponseResult parses the reply into ProductList for a
 * CallBack1. Nothing is taken from the caller; every call re-reads the preferences file and the
 * current session.
 */
package com.android.lesdo.pay.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.pay.model.ProductList;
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
 * 获取商品列表信息
 */

@NBSInstrumented
public class ProductListService extends Service {
    /**
     * This field is reassigned from the lesdo preferences file each time generateParams runs and
     * is read only there.
     */
    private SharedPreferences preferences;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // The raw CallBack is cast to CallBack1, so passing any other callback type throws
        // ClassCastException here.
        handleResult(jsonObject, (CallBack1<ProductList>) callBack);
    }

    @Override
    protected String generateParams() {
        Gson typeAdapter = new Gson();
        String cmd = "";
        try {
            JsonObject request = new JsonObject();

            preferences = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            request.addProperty("lang", LanguageUtil.getLanguageCode(preferences.getString("localLanguage", "system")));
            request.addProperty("funcID", "31640");
            request.addProperty("userID", UserSession.getInstance(null).userId);
            request.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            request.addProperty("token", UserSession.getInstance(null).token);
            if (!(typeAdapter instanceof Gson)) {
                cmd = typeAdapter.toJson(request);
            } else {
                // With typeAdapter being a plain Gson, serialization goes through
                // NBSGsonInstrumentation. Its compact output, with no space after each colon, is
                // what the token masking pattern relies on.
                cmd = NBSGsonInstrumentation.toJson(typeAdapter, request);
            }
            // the session token is masked in the log output
            LogUtil.log("cmd:" + cmd.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The masking changes only the logged copy, so this cmd is sent with the real token. If
        // anything in the try throws, the empty string set at the start is returned.
        return cmd;
    }

    protected void handleResult(JsonObject jsonObject, CallBack1<ProductList> callback) {
        if (jsonObject == null) {
            // A null reply throws IllegalStateException rather than handing null to the callback.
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
        ProductList result = null;
        // Every non-null JsonObject serializes to at least {}, so this branch always runs and
        // yields a ProductList unless Gson throws.
        if (!TextUtils.isEmpty(json)) {
            if (!(typeAdapter instanceof Gson)) {
                result = typeAdapter.fromJson(json, ProductList.class);
            } else {
                result = (ProductList) NBSGsonInstrumentation.fromJson(typeAdapter, json, ProductList.class);
            }
        }
        // The callback gets onSuccess even for a failed request, and must read getResult and
        // getReason to tell the cases apart.
        callback.onSuccess(result);
    }

    interface API {
        @FormUrlEncoded
        @POST("member/productList.do?os=android&version=6.2.0")
        Observable<String> getProductInfos(@Field("cmd") String cmd);
    }

    @Override
    protected Observable<String> doService(String cmd) {//传给后台的数据
        // retrofit creates a new API proxy on each call, and the whole JSON command travels as the
        // single form field cmd.
        return retrofit.create(API.class).getProductInfos(cmd);
    }
}
