package com.android.lesdo.response;

/**
 * Reply of /registerOAuth.do. returnType 1: a new account was made for the third-party user;
 * 2: an existing account logged in. bindPhoneAlert 1 asks the user to bind a phone.
 */
public class ThirdLoginResponse {
    private Integer result;
    private String reason;
    private int returnType;
    private int bindPhoneAlert;

    public Integer getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getReturnType() {
        return returnType;
    }

    public int isBindPhoneAlert() {
        return bindPhoneAlert;
    }
}
