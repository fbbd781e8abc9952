/*
 * A tip dialog built on the shared live popup, with no icon, a fixed title and confirm label, and
 * content left for the caller to set.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;

public class ApplyLvbTipPopup extends LiveBasePopupWindow {
    private Context context;

    public ApplyLvbTipPopup(Context context) {
        super(context);
        initSetting();
    }

    private void initSetting() {
        isShowIcon(false).setTitle("提示").setConfirmText("好的");
    }
}
