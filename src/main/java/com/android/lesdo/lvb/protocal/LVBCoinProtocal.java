/*
 * Builds the JSON command that reads the current user's coin data and declares the Retrofit call
 * that posts it. generateParams takes the language from the lesdo preferences and the user, device
 * and token from UserSession, then tags the request with funcID 40300. No other fields are added.
 * The whole object is passed to API.getLVBCoinList as the cmd form field.
 */
package com.android.lesdo.lvb.protocal;

import android.content.SharedPreferences;

import com.android.lesdo.lvb.model.LVBCoinBean;
import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LVBCoinProtocal {
    /**
     * Overwritten on each generateParams call.
     */
    private SharedPreferences sp;

    public JsonObject generateParams() {

        JsonObject childRoot = new JsonObject();
        // Any exception is passed to ThrowableExtension.printStackTrace, and a partly filled object is returned rather than
        // thrown.
        try {
            sp = UiUtils.getContext().getSharedPreferences("lesdo", 0);
            // A missing localLanguage falls back to "system" before LanguageUtil converts it.
            childRoot.addProperty("lang", LanguageUtil.convertLanguage(sp.getString("localLanguage", "system")));
            // funcID is sent as a string, not as a number.
            childRoot.addProperty("funcID", "40300");
            childRoot.addProperty("userID", UserSession.getInstance(null).userId);
            childRoot.addProperty("deviceID", com.android.lesdo.util.UserSession.getInstance(null).deviceId);
            childRoot.addProperty("token", com.android.lesdo.util.UserSession.getInstance(null).token);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return childRoot;
    }

    /**
     * A form-encoded POST to live/getUserCoin.do, whose observable emits the reply as LVBCoinBean.
     */
    public interface API {
        @FormUrlEncoded
        @POST("live/getUserCoin.do?os=android&version=6.2.0")
        Observable<LVBCoinBean> getLVBCoinList(@Field("cmd") JsonObject parames);
    }
}
