/*
 * Carries the result of a security-code check on top of the shared response base.
 */
package com.android.lesdo.login.model;

import com.android.lesdo.data.BaseDataInfo;

public class CheckSecurityCodeInfo extends BaseDataInfo{
    //是否校验成功0未校验，1成功，2失败
    public int isRight;
}
