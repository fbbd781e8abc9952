package com.android.lesdo.login.model;

import com.android.lesdo.data.BaseDataInfo;

/**
 * The user that a login or registration answered with.
 */
public class LoginInfo extends BaseDataInfo {
    public String userID;
    public String token;
    public String name;
    public String userpid;
}
