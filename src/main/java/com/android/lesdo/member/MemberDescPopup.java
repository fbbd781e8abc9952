/*
 * Shows a full-screen popup that describes a membership benefit and offers confirm and cancel
 * buttons. The constructor inflates the layout and wires both buttons. Chained setters then fill
 * in the title, the image (from a resource or a URL), the description, the confirm label and a
 * film id. Confirm opens the member detail web screen and cancel dismisses the popup. After that,
 * both record analytics events chosen by the source string given at construction, plus one event
 * whose name is prefixed with the film id.
 */
package com.android.lesdo.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.member.model.MemberInfoUtil;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MemberDescPopup extends PopupWindow {
    private ImageView cancelImage;
    private ImageView desImage;
    private TextView desText;
    private TextView confirmText;
    private TextView titleText;
    private MemberDescPopup popupWindow = this;
    private Context context;
    /**
     * Compared against one fixed label to choose which analytics events a click records; it is
     * also forwarded to the member detail screen.
     */
    private String source;
    /**
     * Prefixed to the confirm and cancel event names. If setFilmId was never called, string
     * concatenation inserts the text null instead.
     */
    private String filmId;

    public MemberDescPopup(Context context, String source) {
        super();
        this.context = context;
        this.source = source;
        View rootView = View.inflate(context, R.layout.pw_member_des, null);
        this.setContentView(rootView);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
        cancelImage = (ImageView) rootView.findViewById(R.id.iv_cancel);
        desImage = (ImageView) rootView.findViewById(R.id.iv_des);
        desText = (TextView) rootView.findViewById(R.id.tv_member_des);
        confirmText = (TextView) rootView.findViewById(com.lesdo.sns.playstore.R.id.tv_confirm);
        titleText = (TextView) rootView.findViewById(com.lesdo.sns.playstore.R.id.tv_title);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls bracket the whole handler body for click tracing.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Confirm starts the detail screen without dismissing the popup; only the cancel
                // handler calls dismiss.
                openMemberDetail(context);
                // TextUtils.equals tolerates null, so a null source, or any source other than this
                // exact label, takes the else branch.
                if (TextUtils.equals(source, "顶贴特权弹窗")) {
                    MobclickAgent.onEvent(context, "会员介绍页访问（顶贴特权引导）");
                    trackEvent("顶贴特权弹窗", "会员介绍页访问（顶贴特权引导）");
                } else {
                    MobclickAgent.onEvent(context, "会员介绍页访问（匿名评论引导）");
                    trackEvent("匿名评论弹窗", "会员介绍页访问（匿名特权引导）");
                }
                LogUtil.debug("filmID"+filmId);
                // For a film id of 42, the event name is 42 followed immediately by the confirm
                // string resource.
                MobclickAgent.onEvent(context, filmId+context.getString(R.string.com_video_be_member_pop_ok));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The popup is dismissed first, so the events below are recorded after it has
                // closed.
                popupWindow.dismiss();
                if (TextUtils.equals(source, "顶贴特权弹窗")) {
                    MobclickAgent.onEvent(context, "顶贴弹窗关闭按钮");
                    trackEvent("顶贴特权弹窗", "顶贴弹窗关闭按钮");
                } else {
                    MobclickAgent.onEvent(context, "匿名评论弹窗关闭按钮");
                    trackEvent("匿名评论弹窗", "匿名评论弹窗关闭按钮");
                }
                MobclickAgent.onEvent(context, filmId+context.getString(R.string.com_video_be_member_pop_cancel));
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    // Only builds the event parameters; they are not sent anywhere.
    public void trackEvent(String source, String imgName) {
        // Both user values come from the session singleton. The notice type is turned into text by
        // concatenating it with an empty string.
        Map<String, String> data = new HashMap<>();
        data.put("访问用户ID", UserSession.getInstance((Context) null).userId);
        data.put("访问用户类型", UserSession.getInstance((Context) null).noticeType + "");
        data.put("操作", imgName);
    }


    /**
     * Reads the membership type and VIP days from the shared MemberInfoUtil. If nothing has been
     * stored there, these come from a fresh MemberVipInfo, so both are 0.
     */
    private void openMemberDetail(Context context) {
        context.startActivity(MemberDetailWebActivity.startMemberDetailWebActicity(context, true, MemberInfoUtil.getInstance().getMemberVipInfo().getType(),
                MemberInfoUtil.getInstance().getMemberVipInfo().getVipDays(), source));
    }

    public MemberDescPopup setIconResource(int resId) {
        desImage.setImageResource(resId);
        return this;
    }

    public MemberDescPopup setIconUrl(String url) {
        // The URL is first rewritten by CommonHelper.buildCardUrl, then handed to the shared image
        // loader with its default options. It targets the same image view that setIconResource
        // fills.
        ImageLoaderHelper.get(context).loader.display(CommonHelper.buildCardUrl(url),desImage,ImageLoaderHelper.options());
        return this;
    }


    public MemberDescPopup setDesText(String text) {
        desText.setText(text);
        return this;
    }

    public MemberDescPopup setConfirmText(String text) {
        confirmText.setText(text);
        return this;
    }

    public MemberDescPopup setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    /**
     * Only stores the id; it is used on the next confirm or cancel click.
     */
    public MemberDescPopup setFilmId(String filmId) {
        this.filmId = filmId;
        return this;
    }
}
