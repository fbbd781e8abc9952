/*
 * Network call for global search keywords, built on the app's Service base class by overriding
 * three hooks. generateParams builds a JSON command from the saved language and the current user
 * session, doService posts it as the form field cmd, and handleResponseResult turns the reply
 * object into a SearchKeyInfo handed to a CallBack1. The preferences field is reassigned on every
 * generateParams call.
 */
package com.android.lesdo.search.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.search.model.SearchKeyInfo;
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
public class SearchKeyService extends Service {
  private SharedPreferences preferences;

  @Override protected void handleResponseResult(JsonObject jsonObject, CallBack callBack) {
    // Callers must pass a CallBack1; any other CallBack fails this cast.
    parseResult(jsonObject, (CallBack1<SearchKeyInfo>) callBack);
  }

  @Override protected String generateParams() {
    Gson gson = new Gson();
    // Stays empty if building the command throws, since the catch only logs and the method still
    // returns cmd.
    String cmd = "";
    try {
      JsonObject jsonObject = new JsonObject();
      preferences =
          UiUtils.getContext().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
      jsonObject.addProperty("lang", LanguageUtil.getLanguageCode(
          preferences.getString("localLanguage", "system")));
      jsonObject.addProperty("funcID", "32450");
      jsonObject.addProperty("userID", UserSession.getInstance(null).userId);
      jsonObject.addProperty("deviceID", UserSession.getInstance(null).deviceId);
      jsonObject.addProperty("token", UserSession.getInstance(null).token);
      cmd = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson,jsonObject ) : gson.toJson(jsonObject);
      LogUtil.log("cmd:" + cmd);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    return cmd;
  }

  protected void parseResult(JsonObject jsonObject, CallBack1<SearchKeyInfo> callBack) {
    // A null reply is raised as an exception rather than reported through the callback.
    if (jsonObject == null) {
      throw new IllegalStateException("handle ResponseResult :jsonObject is null");
    }

    Gson gson = new Gson();
    // The object is serialized back to text and parsed again to map the reply onto SearchKeyInfo
    // fields.
    String jsonString = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson,jsonObject ) : gson.toJson(jsonObject);

    LogUtil.log(jsonString);
    SearchKeyInfo userInfo = null;
    if (!TextUtils.isEmpty(jsonString)) {
      userInfo = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson,jsonString, SearchKeyInfo.class ) :
          gson.fromJson(jsonString, SearchKeyInfo.class);
      LogUtil.log(userInfo.toString());
    }

    // onSuccess receives null when the serialized text is empty.
    callBack.onSuccess(userInfo);
  }

  @Override protected Observable<String> doService(String encrypt) {

    // The argument, named encrypt here, is sent unchanged as the cmd form field.
    return retrofit.create(API.class).getSearchInfo(encrypt);
  }

  interface API {

    @FormUrlEncoded @POST("query/globalSearchKeyWord.do?os=android&version=6.2.0")
    Observable<String> getSearchInfo(@Field("cmd") String cmd);


  }
}
