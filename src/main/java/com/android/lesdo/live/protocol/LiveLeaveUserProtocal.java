/*
 * Declares the leave-live call: getRequest stores liveUserId in a Request, and API posts it as
 * form field cmd to live/leaveLive.do, returning an Observable of ReusltInfo.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.ReusltInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 离开直播
 *
 */
public class LiveLeaveUserProtocal {

    public static Request getRequest(String liveUserId){
        Request request = new Request();
        request.liveUserId = liveUserId;
        return request;
    }

    public interface API{
        @POST("live/leaveLive.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<ReusltInfo> liveLeave(@Field("cmd") Request request);
    }

    public static class Request extends LDRequest{
        public String liveUserId;
    }


}
