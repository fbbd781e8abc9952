/*
 * Sends the forbidUser call for a chat room: getRequest stores the room id and a list of user ids
 * in a Request, and API posts it as form field cmd to live/forbidUser.do, returning an Observable
 * of ReusltInfo.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.ReusltInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ForbidUserProtocal {

    public static Request getRequest(List<String> forbidUser,String chatRoomId){
        Request request = new Request();
        request.chatRoomId = chatRoomId;
        request.forbidUser = forbidUser;
        return request;
    }


    public interface API{
        @POST("live/forbidUser.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<ReusltInfo> forbidUser(@Field("cmd")Request request);
    }


    public static class Request extends LDRequest{
        public String chatRoomId;
        public List<String> forbidUser;

        /**
         * Appends super.toString() after the closing brace, so the output ends with whatever
         * LDRequest prints.
         */
        @Override
        public String toString() {
            return "Request{" +
                    "chatRoomId='" + chatRoomId + '\'' +
                    ", forbidUser=" + forbidUser +
                    "} " + super.toString();
        }
    }
}
