/*
 * Full-screen share popup that routes five share buttons and a background area to its own onClick.
 * Each button maps to a numeric share type handed to a ShareListener, and an analytics event named
 * after the current title is logged. setListener and setTitle are expected before the user taps,
 * and loadBackground fills the backdrop image from a picture id.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.adapter.ShareGridAdapter;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ShareGridAdapter shareAdapter;
    private String shareTitle;
    private ShareListener listener;
    private ImageView bgImage;

    public SharePopupWindow(Context context, View view, int width, int height) {
        // The width and height given here are replaced by MATCH_PARENT in initViews.
        super(view, width, height);

        this.context = context;
        initViews(view);
    }

    public void setListener( ShareListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        this.bgImage = (ImageView) view.findViewById(R.id.iv_win_bg);
        view.findViewById(R.id.btn_wx).setOnClickListener(this);
        view.findViewById(R.id.btn_cicle).setOnClickListener(this);
        view.findViewById(R.id.btn_sn).setOnClickListener(this);
        view.findViewById(R.id.rel_main).setOnClickListener(this);

        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_qz).setOnClickListener(this);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable combined with outside touchable lets a touch outside the content
        // dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0x0BFFFFFF));
        this.setOutsideTouchable(true);
    }

    public void loadBackground(String picId) {
        ImageLoaderHelper.getInstance(context).imageLoader
                .displayImage(CommonHelper.buildCardUrl(picId), bgImage, ImageLoaderHelper.getDefaultOptions());
    }

    public void setTitle(String title) {
        this.shareTitle = title;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Share buttons map to types 0 to 4 in the order wx, cicle, qq, qz, sn and leave the
        // window open; rel_main and any other id dismiss it.
        switch (v.getId()) {
            case R.id.rel_main:
                dismiss();
                break;
            case R.id.btn_wx:
                // The listener is used without a null check, so it must be set before any share
                // button is tapped.
                this.listener.onShare(0);
                // The event id is the title followed by the button's resource string; if no title
                // was set, the prefix is the text null.
                MobclickAgent.onEvent(context, shareTitle + context.getString(R.string.com_video_sharedialog_wx));
                break;
            case R.id.btn_cicle:
                this.listener.onShare(1);
                MobclickAgent.onEvent(context, shareTitle + context.getString(R.string.com_video_sharedialog_wxc));
                break;
            case R.id.btn_qq:
                this.listener.onShare(2);
                MobclickAgent.onEvent(context, shareTitle + context.getString(R.string.com_video_sharedialog_qq));
                break;
            case R.id.btn_qz:
                this.listener.onShare(3);
                MobclickAgent.onEvent(context, shareTitle + context.getString(R.string.com_video_sharedialog_qz));
                break;
            case R.id.btn_sn:
                this.listener.onShare(4);
                MobclickAgent.onEvent(context, shareTitle + context.getString(R.string.com_video_sharedialog_sn));
                break;

            default:
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public interface ShareListener {
        void onShare(int type);

    }
}
