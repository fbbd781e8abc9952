/*
 * Request base whose constructors fill language, user, device and token from LanguageUtil and
 * UserSession. funcID defaults to 40400 unless the String constructor replaces it after this() has
 * run.
 */
package com.android.lesdo.protocal.request;

import android.content.Context;

import com.android.lesdo.util.LanguageUtil;
import com.android.lesdo.util.UserSession;

/**
 * Base class for application requests; fills in language, user, device and token.
 */
public class BaseRequest {
    public String lang;
    public String funcID;
    public String userID;
    public String deviceID;
    public String token;

    public BaseRequest() {
        lang = LanguageUtil.getLanguage();
        funcID = "40400";
        userID = UserSession.getInstance((Context) null).userId;
        deviceID = UserSession.getInstance((Context) null).deviceId;
        token = UserSession.getInstance((Context) null).token;
    }

    public BaseRequest(String func) {
        this();
        this.funcID = func;
    }
}
