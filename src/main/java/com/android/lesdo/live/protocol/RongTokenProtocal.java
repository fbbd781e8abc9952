/*
 * Declares the Rong token call: API posts a Request, which adds no fields to LDRequest, as form
 * field cmd and returns an Observable of RongTokenInfo.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.RongTokenInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RongTokenProtocal {

    public interface API{
        @POST("live/getRongToken.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<RongTokenInfo> getRongToken(@Field("cmd") Request request);
    }

    public static class Request extends LDRequest{
    }
}
