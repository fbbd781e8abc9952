/*
 * Builds the JSON command for an interaction request aimed at another user and declares the
 * Retrofit call that sends it. generateParams fills in the language, funcID 27, the current
 * session's user, device and token, the target from setActUserID, and an interActType. That type
 * is "1" in the no-argument form and the given string in the other. Call setActUserID first;
 * otherwise actUserID is null, which Gson stores as JSON null. The finished object goes to
 * API.doAttention as the single cmd form field.
 */
package com.android.lesdo.lvb.protocal;

import android.content.SharedPreferences;

import com.android.lesdo.lvb.model.AttentionBean;
import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LVBAttentionProtocal {

    /**
     * Reassigned on every generateParams call, so it keeps no state between calls.
     */
    private SharedPreferences sp;
    private String actUserID;

    /**
     * Returns this so that setup and building chain, as in new
     * LVBAttentionProtocal().setActUserID(id).generateParams().
     */
    public LVBAttentionProtocal setActUserID(String id) {
        this.actUserID = id;
        return this;
    }

    public JsonObject generateParams() {

        JsonObject childRoot = new JsonObject();
        // Every step is inside the try. Any exception is passed to ThrowableExtension.printStackTrace, and the object comes
        // back holding only the fields added before the failure.
        try {
            // Mode 0 is MODE_PRIVATE. When no localLanguage is stored, LanguageUtil converts
            // "system" instead.
            sp = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            childRoot.addProperty("lang", LanguageUtil.convertLanguage(sp.getString("localLanguage", "system")));
            childRoot.addProperty("funcID", "27");
            childRoot.addProperty("userID", UserSession.getInstance(null).userId);
            childRoot.addProperty("deviceID", com.android.lesdo.util.UserSession.getInstance(null).deviceId);
            childRoot.addProperty("token", com.android.lesdo.util.UserSession.getInstance(null).token);
            childRoot.addProperty("actUserID", this.actUserID);
            childRoot.addProperty("interActType", "1");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return childRoot;
    }

    /**
     * Adds the same fields as the no-argument form, except that interActType is the caller's
     * string. So generateParams("1") builds an equal object.
     */
    public JsonObject generateParams(String type) {

        JsonObject childRoot = new JsonObject();
        try {
            sp = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            childRoot.addProperty("lang", LanguageUtil.convertLanguage(sp.getString("localLanguage", "system")));
            childRoot.addProperty("funcID", "27");
            childRoot.addProperty("userID", UserSession.getInstance(null).userId);
            childRoot.addProperty("deviceID", com.android.lesdo.util.UserSession.getInstance(null).deviceId);
            childRoot.addProperty("token", com.android.lesdo.util.UserSession.getInstance(null).token);
            childRoot.addProperty("actUserID", this.actUserID);
            childRoot.addProperty("interActType", type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return childRoot;
    }

    /**
     * Retrofit posts the JsonObject as the form field cmd to a fixed path, and the query string
     * there names the platform and version.
     */
    public interface API {
        @FormUrlEncoded
        @POST("createRS.do?os=android&version=6.2.0")
        Observable<AttentionBean> doAttention(@Field("cmd") JsonObject parames);
    }
}
