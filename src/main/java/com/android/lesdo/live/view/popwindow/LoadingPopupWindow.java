/*
 * Shows a full-screen loading overlay with a progress bar and a tip line. The constructor inflates
 * the layout, sizes the window and finds the views, after which setTipMsg changes the tip and
 * returns this for chaining.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lesdo.R;

public class LoadingPopupWindow extends PopupWindow {

    private TextView tvLoadingTip;
    private ProgressBar progressBar;

    private Context context;

    public LoadingPopupWindow(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.pw_loading_common, null);
        setContentView(view);
        init();
        initView(view);
    }

    private void initView(View v) {
        tvLoadingTip = (TextView) v.findViewById(R.id.tv_loading_tip);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_spin_kit);
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        // Unlike the other two popups in this package, it is focusable, so it takes key input such
        // as the back key while it is showing.
        setFocusable(true);
    }

    public LoadingPopupWindow setTipMsg(String msg) {
        tvLoadingTip.setText(msg);
        return this;
    }
}
