/*
 * Places a coin recharge order. A caller hands in the chosen RechargeListBean through
 * setRechargeItem, then generateParams packs the session fields and that item's money, coinNum and
 * goodId into one JSON string. doService posts it as the form field cmd to pay/rechargeOrder.do,
 * and handleResponseResult parses the reply into PlatformOrderInfo for a CallBack1. The item is
 * held in a field, so setRechargeItem has to run before generateParams; its chained return lets
 * both sit in one expression.
 */
package com.android.lesdo.pay.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.pay.model.CoinProductList;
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
public class CoinPlatformOrderService extends Service {
    /**
     * This field is reloaded from the lesdo preferences file on every generateParams call and is
     * read only there, for the stored localLanguage.
     */
    private SharedPreferences preferences;
    private CoinProductList.RechargeListBean rechargeItem;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
        // The raw CallBack is cast to CallBack1, so a callback of any other type fails here with
        // ClassCastException before parsing starts.
        handleResult(jsonObject, (CallBack1<PlatformOrderInfo>) callBack);
    }

    public CoinPlatformOrderService setRechargeItem(CoinProductList.RechargeListBean rechargeItem) {
        this.rechargeItem = rechargeItem;
        return this;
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
            // If setRechargeItem was never called, this line throws NullPointerException. The
            // catch below prints it, and the method returns the empty cmd it started with.
            request.addProperty("money",rechargeItem.getMoney());
            // The bean's coinNum goes out under the key coinProduct, not coinNum.
            request.addProperty("coinProduct",rechargeItem.getCoinNum());
            request.addProperty("goodId",rechargeItem.getGoodId());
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
        // replaceAll builds a new string, so the returned cmd still carries the real token. For
        // example, {"token":"abc"} logs as {"token":"***"} but is sent unchanged.
        return cmd;
    }

    /**
     * A null reply throws IllegalStateException. Otherwise the JsonObject is turned back into
     * text, logged, and parsed into PlatformOrderInfo by field name.
     */
    protected void handleResult(JsonObject jsonObject, CallBack1<PlatformOrderInfo> callback) {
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
        PlatformOrderInfo result = null;
        if (!TextUtils.isEmpty(json)) {
            if (!(typeAdapter instanceof Gson)) {
                result = typeAdapter.fromJson(json, PlatformOrderInfo.class);
            } else {
                result = (PlatformOrderInfo) NBSGsonInstrumentation.fromJson(typeAdapter, json, PlatformOrderInfo.class);
            }
        }
        // onSuccess runs whatever the reply's result code says, so telling success from failure is
        // left to the callback through getResult and getReason.
        callback.onSuccess(result);
    }

    interface API {
        @FormUrlEncoded
        @POST("pay/rechargeOrder.do?os=android&version=6.2.0")
        Observable<String> sendOrder2Platform(@Field("cmd") String cmd);
    }

    @Override
    protected Observable<String> doService(String cmd) {//传给后台的数据
        // A new API proxy is created from retrofit on each call. The JSON travels as one
        // form-encoded field named cmd, while the query string fixes os and version.
        return retrofit.create(API.class).sendOrder2Platform(cmd);
    }
}
