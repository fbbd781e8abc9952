package com.android.lesdo.lvb.model;

import com.android.lesdo.live.model.ReusltInfo;

/**
 * Reply of createRS.do (follow).
 */
public class AttentionBean extends ReusltInfo {
}
