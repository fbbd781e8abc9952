/*
 * Requests head pictures for a set of users: getRequest wraps the given user ids in a Request, and
 * API posts it as form field cmd to user/findUserHeadList.do, returning an Observable of
 * LiveUserPics.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.LiveUserPics;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class GetLiveUsersProtocal {

    public static GetLiveUsersProtocal.Request getRequest(List<String> findUserIds){
        GetLiveUsersProtocal.Request request = new GetLiveUsersProtocal.Request();
        request.findUserIds = findUserIds;
        return request;
    }

    public interface API{
        @POST("user/findUserHeadList.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<LiveUserPics> getLiveUserPics(@Field("cmd") GetLiveUsersProtocal.Request request);
    }


    public static class Request extends LDRequest {
        /**
         * Stored as passed, and a null or empty list is not rejected here.
         */
        public List<String> findUserIds;
    }
}
