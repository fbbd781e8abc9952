package com.fentenix.interfaces.network.protocol.response;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Every reply of the auth server carries a header: RetCode 0 is success, else ErrMsg says why.
 */
public class BaseResponse {
    public static class Header {
        public int RetCode;
        public String ErrMsg;
    }

    private Header mHeader;

    public Header getmHeader() {
        return mHeader;
    }

    /**
     * Null when the reply is missing, has no header, or does not fit the class.
     */
    public static Object decodeJson(Class<? extends BaseResponse> cls, JSONObject json) {
        try {
            BaseResponse response = new Gson().fromJson(json.toString(), cls);
            return response != null && response.mHeader != null ? response : null;
        } catch (Exception e) {
            return null;
        }
    }
}
