package com.android.lesdo.activity;

import android.os.Build;
import android.view.WindowManager;

import com.android.lesdo.view.VideoEnabledWebChromeClient;

class StaticWebActivity$1 implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    final StaticWebActivity activity;

    StaticWebActivity$1(StaticWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs;
        if (fullscreen) {
            attrs = this.activity.getWindow().getAttributes();
            attrs.flags |= 1024;
            attrs.flags |= 128;
            this.activity.getWindow().setAttributes(attrs);
            // setSystemUiVisibility is used only from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                this.activity.getWindow().getDecorView().setSystemUiVisibility(1);
                return;
            }
            return;
        }
        attrs = this.activity.getWindow().getAttributes();
        attrs.flags &= -1025;
        attrs.flags &= -129;
        this.activity.getWindow().setAttributes(attrs);
        if (Build.VERSION.SDK_INT >= 14) {
            // 0 clears the visibility flag set on entering fullscreen.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }
}
