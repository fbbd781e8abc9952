/*
 * Declares the live keyword call: API posts a Request, which adds no fields to LDRequest, as form
 * field cmd and returns an Observable of KeyWordInfo.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.KeyWordInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SensitiveWordProtocal {

    public interface API{
        @POST("live/findLiveKeyWord.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<KeyWordInfo> getKeyWords(@Field("cmd") Request request);

    }

    public static class Request extends LDRequest{

    }
}
