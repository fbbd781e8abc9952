/*
 * Packages a live-streaming application for sending: getRequest copies the user name, card id,
 * phone number, pay id, speciality text and two picture lists into an ApplyForLiveRequest. API
 * posts that object as the form field cmd to live/saveAskForLive.do and returns an Observable of
 * ReusltInfo.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.ReusltInfo;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 申请直播
 *
 */
public class ApplyForLiveProtocal {

    /**
     * No argument is checked, so null values go straight into the request, and both lists are
     * stored by reference rather than copied.
     */
    public static ApplyForLiveRequest getRequest(ArrayList<String> personPicList,
                                                 ArrayList<String> cardPicList,String userName,
                                                 String cardId, String phoneNum, String payId,String goodAtThings){
        ApplyForLiveRequest request = new ApplyForLiveRequest();
        request.userName = userName;
        request.cardId = cardId;
        request.phoneNum = phoneNum;
        request.payId = payId;
        request.personPicList = personPicList;
        request.cardPicList = cardPicList;
        request.goodAtThings = goodAtThings;
        return request;
    }


    public interface API{
        @POST("live/saveAskForLive.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<ReusltInfo> applyForLive(@Field("cmd")ApplyForLiveRequest request);
    }

    public static class  ApplyForLiveRequest extends LDRequest{

        public String phoneNum;
        public String cardId;
        public String userName;
        public String payId;
        public ArrayList<String> personPicList;
        public ArrayList<String> cardPicList;
        public String goodAtThings;

        /**
         * Builds a log string of every field, with the two lists printed through their own
         * toString.
         */
        @Override
        public String toString() {
            return "ApplyForLiveRequest{" +
                    ", phoneNum='" + phoneNum + '\'' +
                    ", cardId='" + cardId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", payId='" + payId + '\'' +
                    ", personPicList=" + personPicList +
                    ", cardPicList=" + cardPicList +
                    ", goodAtThings=" + goodAtThings+
                    '}';
        }
    }
}
