/*
 * Declares the add-coin call: getRequest puts the given getType into a Request, and API posts that
 * Request as the form field cmd to pay/addCoinNum.do, returning an Observable of AddCoinInfo.
 */
package com.android.lesdo.live.protocol;

import com.android.lesdo.live.model.AddCoinInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 增加金币
 *
 */
public class AddCoinProtocal {

    public static Request getRequest(int getType){
        Request request = new Request();
        request.getType = getType;
        return request;
    }

    public interface API{
        @POST("pay/addCoinNum.do?os=android&version=6.2.0")
        @FormUrlEncoded
        Observable<AddCoinInfo> addCoin(@Field("cmd")Request request);
    }


    public static class Request extends LDRequest{

        public int getType;
    }
}
