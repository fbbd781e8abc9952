/*
 * Reports a live user through the hooks of Service. The constructor keeps the target user id and
 * the report text. generateParams adds them to a JSON command along with the language, function ID
 * 40800 and the session's user, device and token values. doService posts that text to
 * live/spotLiveUser.do, and handleResponseResult parses the reply into a ReusltInfo for the
 * CallBack1.
 */
package com.android.lesdo.live.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.live.model.ReusltInfo;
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
public class ReportLiveOwnerService extends Service<CallBack1<ReusltInfo>> {
    private String spotUserId;
    private String spotContent;
    private SharedPreferences sp;

    /**
     * Neither value is checked here; both are read only when generateParams builds the command.
     */
    public ReportLiveOwnerService(String spotUserId, String spotContent) {
        this.spotContent = spotContent;
        this.spotUserId = spotUserId;

    }

    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        // Any exception below is only printed, so cmd keeps this initial value and is still
        // returned.
        String cmd = "";
        try {
            JsonObject jsonObject = new JsonObject();
            sp = UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(sp.getString("localLanguage", "system")));
            jsonObject.addProperty("funcID", "40800");
            jsonObject.addProperty("userID", UserSession.getInstance(null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance(null).token);
            // These two keys are the only content that differs from the gift-list command besides
            // the function ID.
            jsonObject.addProperty("spotUserId",spotUserId);
            jsonObject.addProperty("spotContent",spotContent);
            cmd = (!(gson instanceof Gson) ? gson.toJson(jsonObject) : NBSGsonInstrumentation.toJson(gson, jsonObject));
            LogUtil.log("cmd:" + cmd, new Object[0]);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<ReusltInfo> callBack) {
        ReusltInfo info = null;
        if (jsonObject != null) {
            Gson gson = new Gson();
            String result = (!(gson instanceof Gson) ? gson.toJson(jsonObject) : NBSGsonInstrumentation.toJson(gson, jsonObject));
            LogUtil.log(result, new Object[0]);
            // An empty result leaves info null, and onSuccess is still called with null. A null
            // jsonObject throws instead and never reaches the callback.
            if (!TextUtils.isEmpty(result)) {
                info = (!(gson instanceof Gson) ? gson.fromJson(result, ReusltInfo.class)
                        : NBSGsonInstrumentation.fromJson(gson, result, ReusltInfo.class));
                LogUtil.log(info.toString(), new Object[0]);
            }
            callBack.onSuccess(info);
        } else {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
    }

    @Override
    protected Observable<String> doService(String params) {
        // Sends params unchanged as the cmd form field, and the reply comes back as a raw String
        // Observable.
        return retrofit.create(API.class).getSquareInfo(params);
    }

    interface API {
        @POST("live/spotLiveUser.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<String> getSquareInfo(@Field("cmd") String params);
    }
}
