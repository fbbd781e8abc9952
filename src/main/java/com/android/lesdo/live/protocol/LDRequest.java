package com.android.lesdo.live.protocol;

import com.android.lesdo.protocal.request.BaseRequest;

/**
 * The common request fields of the live protocols (language, user, device, token).
 */
public class LDRequest extends BaseRequest {

    @Override
    public String toString() {
        return "LDRequest{lang='" + lang + "', funcID='" + funcID + "', userID='" + userID + "'}";
    }
}
