/*
 * Reacts to fullscreen toggles from VideoEnabledWebChromeClient by switching the YouKuWebActivity
 * window between fullscreen and normal. Entering sets the fullscreen and keep-screen-on window
 * flags and a low-profile system UI. Leaving clears both flags and restores visible system UI.
 * Each branch reads the current window attributes, edits only those two flag bits and writes them
 * back, so all other flags keep their values.
 */
package com.android.lesdo.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.android.lesdo.view.VideoEnabledWebChromeClient;

class FullscreenToggleCallback implements VideoEnabledWebChromeClient.ToggledFullscreenCallback {
    final YouKuWebActivity activity;

    FullscreenToggleCallback(YouKuWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggledFullscreen(boolean fullscreen)
    {
        if (fullscreen)
        {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);

            // System UI visibility is changed only on API 14 and above; on older versions only the
            // window flags change.
            if (Build.VERSION.SDK_INT >= 14)
            {

                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

            }
        } else
        {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // ANDing with the complement clears just these two bits, undoing the fullscreen
            // branch.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14)
            {

                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
}
