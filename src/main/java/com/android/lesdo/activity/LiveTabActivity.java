/*
 * Shows the live list and, from the title bar's right button, a popup for choosing the kind of
 * live broadcast to start. showPopup builds a new popup on each tap and hands it to a click
 * listener. The popup handler closes the popup and opens StartLiveActivity with the matching type.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.StartLiveActivity;
import com.android.lesdo.lvb.list.LVBListFragment;
import com.android.lesdo.view.StartLivePopupWindow;

/**
 * The live tab: the live list, and a "start live" button that offers a video or a radio live.
 */
public class LiveTabActivity extends BaseActivity {

    /** StartLiveActivity types. */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_RADIO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.main_tab_live);
        findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        View start = findViewById(R.id.title_right_btn);
        start.setVisibility(View.VISIBLE);
        // Gives the button a spoken name for accessibility services.
        start.setContentDescription(getString(R.string.start_live));
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup();
            }
        });
        // On recreation, the fragment manager restores the list fragment by itself; adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contenter, new LVBListFragment()).commit();
        }
    }

    void showPopup() {
        View contentView = View.inflate(this, R.layout.popup_start_live, null);
        StartLivePopupWindow popup = new StartLivePopupWindow(this, contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnClickListener(new LivePopupClickListener(this, popup));
        // The popup is anchored to the bottom of the content container, full width and as tall as
        // its content.
        popup.showAtLocation((View) findViewById(R.id.contenter), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the popup first. A tap on the video icon then opens StartLiveActivity with type 0, a
     * tap on the radio icon with type 1, and a tap on any other view only closes the popup.
     */
    void _lambda$showPopup$3$LiveTabActivity(StartLivePopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        if (v.getId() == R.id.iv_video_live) {
            startActivity(StartLiveActivity.startLiveActivityOfType(this, TYPE_VIDEO));
        } else if (v.getId() == R.id.iv_radio_live) {
            startActivity(StartLiveActivity.startLiveActivityOfType(this, TYPE_RADIO));
        }
    }
}
