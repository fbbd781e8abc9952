package com.android.lesdo.data;

import com.android.lesdo.live.model.ReusltInfo;

/**
 * push/setXiaoMiRegId.do 的返回
 */
public class SetMiRegidInfo extends ReusltInfo {
}
