/*
 * Shows a full-screen popup with three share buttons and reports which one was tapped as an index
 * through OnSharePlatClickListner. Tapping the root view dismisses the popup, as do outside
 * touches, while share taps leave it open.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.adapter.ShareGridAdapter;

public class ShareVideoPopup extends PopupWindow implements View.OnClickListener {

    private ShareGridAdapter sharePlatGridAdapter;

    private Context context;

    private OnSharePlatClickListner onItemClickListener;

    /**
     * Width and height passed in are overwritten to MATCH_PARENT by init.
     */
    public ShareVideoPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        init(contentView);
    }

    /**
     * Must be set before any share button is tapped, because onClick calls the listener without a
     * null check.
     */
    public void setOnSharePlatClickListner(OnSharePlatClickListner onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void init(View view) {
        View btn_wx = view.findViewById(R.id.btn_wx);
        btn_wx.setOnClickListener(this);
        View btn_c = view.findViewById(R.id.btn_cicle);
        btn_c.setOnClickListener(this);
        View btn_sn = view.findViewById(R.id.btn_sn);
        btn_sn.setOnClickListener(this);
        View mainRoot = view.findViewById(R.id.rel_main);
        mainRoot.setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(0x0bffffff);
        this.setBackgroundDrawable(dw);
        // Outside touches also dismiss the popup, in addition to taps on the root view.
        this.setOutsideTouchable(true);
    }

    /**
     * The content view must contain iv_win_bg; resId is an image resource id.
     */
    public void setBackgroudImage(int resId){
         ((ImageView)getContentView().findViewById(R.id.iv_win_bg)).setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // Index mapping seen by the listener: 0 for btn_wx, 1 for btn_cicle, 2 for btn_sn.
        switch (v.getId()) {
            case R.id.btn_wx:
                onItemClickListener.onShareClick(0);
                break;
            case R.id.btn_cicle:
                onItemClickListener.onShareClick(1);
                break;
            case R.id.btn_sn:
                onItemClickListener.onShareClick(2);
                break;
            case R.id.rel_main:
                this.dismiss();
                break;
            default:
                this.dismiss();
                break;

        }
    }

    /**
     * namePlat is the button index 0, 1 or 2 chosen in onClick.
     */
    public interface OnSharePlatClickListner {
        void onShareClick(int namePlat);
    }
}
