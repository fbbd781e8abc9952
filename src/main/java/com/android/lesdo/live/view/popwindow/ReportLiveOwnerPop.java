/*
 * Builds a full-screen, non-focusable popup from the same layout that LiveUserPopWindow inflates,
 * then looks up its avatar, sex icon, text and confirm views. The constructor passes the inflated
 * view to init, which sizes the window and finds the views without filling them.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.LiveUserPics;

public class ReportLiveOwnerPop extends PopupWindow {

    private Context context;
    private ImageView iv_user_avater;
    private ImageView iv_live_user_sex;
    private TextView tv_live_msg;
    private TextView tv_live_user_sign;

    private TextView tv_confirm;
    private TextView tv_title;
    private ReportLiveOwnerPop memberPopupWindow;
    public ReportLiveOwnerPop(Context context, LiveUserPics.PicInfoListBean userInfo) {
        memberPopupWindow = this;
        this.context = context;
        // The ids looked up in init are resolved against pw_live_user, the layout that
        // LiveUserPopWindow also uses.
        View view = View.inflate(context, R.layout.pw_live_user, null);
        setContentView(view);
        //初始化界面
        init(view);
    }

    /**
     * 初始化view
     */
    private void init(View v) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        // Matches LiveUserPopWindow: the popup fills the screen and does not take key focus.
        setFocusable(false);
        iv_user_avater = (ImageView) v.findViewById(R.id.iv_user_avater);
        iv_live_user_sex = (ImageView) v.findViewById(R.id.iv_live_user_sex);
        tv_live_msg = (TextView) v.findViewById(R.id.tv_live_msg);
        tv_live_user_sign = (TextView) v.findViewById(R.id.tv_live_user_sign);
        tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        // Attaching a listener makes the confirm view clickable, so taps on it are consumed here
        // and lead to nothing further.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
