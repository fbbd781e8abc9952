/*
 * Builds the paged JSON command for listing programs and declares the Retrofit call that posts it.
 * Callers set offset and count through the chained setters and then call generateParams. That
 * method adds both values as JSON numbers next to the language, funcID 40700 and the session's
 * user, device and token. Either value stays 0 if its setter is never called. For example,
 * setOffset(20).setCount(10).generateParams() gives offset 20 and count 10.
 */
package com.android.lesdo.lvb.protocal;

import android.content.SharedPreferences;

import com.android.lesdo.lvb.model.LVBProgramBean;
import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LVBProgramProtocal {

    private SharedPreferences sp;
    /**
     * The starting position of the page. It lasts across calls, so a reused instance keeps its
     * last value until it is set again.
     */
    private int offset;
    private int count;

    public LVBProgramProtocal setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Returns this so that the paging setters chain before generateParams.
     */
    public LVBProgramProtocal setCount(int count) {
        this.count = count;
        return this;
    }

    public JsonObject generateParams() {

        // Unlike the other protocols, the preference read is outside the try, so a failure here
        // propagates instead of going to ThrowableExtension.printStackTrace.
        sp = UiUtils.getContext().getSharedPreferences("lesdo", 0);
        // When no localLanguage is stored, "system" is the value passed on for conversion.
        String local = sp.getString("localLanguage", "system");
        JsonObject childRoot = new JsonObject();
        try {
            childRoot.addProperty("lang", LanguageUtil.convertLanguage(local));
            childRoot.addProperty("funcID", "40700");
            childRoot.addProperty("userID", UserSession.getInstance(null).userId);
            childRoot.addProperty("deviceID", com.android.lesdo.util.UserSession.getInstance(null).deviceId);
            childRoot.addProperty("token", com.android.lesdo.util.UserSession.getInstance(null).token);
            // The int fields are boxed and stored as JSON numbers, unlike funcID, which is a
            // string.
            childRoot.addProperty("offset", this.offset);
            childRoot.addProperty("count", this.count);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return childRoot;
    }

    /**
     * A form-encoded POST to live/findProgramListInfo.do, whose observable emits the reply as
     * LVBProgramBean.
     */
    public interface API {
        @FormUrlEncoded
        @POST("live/findProgramListInfo.do?os=android&version=6.2.0")
        Observable<LVBProgramBean> getLVBProgramList(@Field("cmd") JsonObject parames);
    }
}
