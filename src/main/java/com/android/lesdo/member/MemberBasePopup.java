/*
 * Shows a full-screen popup with an icon and a line of text. The constructor inflates the layout,
 * and chained setters fill the icon and text, each returning the popup itself. After showing the
 * window, the caller can call dismissDelayed to close it after a delay given in milliseconds.
 */
package com.android.lesdo.member;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;

public class MemberBasePopup extends PopupWindow {
    private ImageView iconImage;
    private TextView contentText;
    /**
     * Self-reference so that the anonymous Runnable in dismissDelayed can call dismiss on this
     * popup.
     */
    private MemberBasePopup popupWindow = this;
    private Context context;

    public MemberBasePopup(Context context) {
        super();
        this.context = context;
        View rootView = View.inflate(context, R.layout.pw_member_base, null);
        this.setContentView(rootView);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        // Match-parent sizing makes the popup cover the whole area it is shown in. Because it is
        // not focusable, key input stays with the window underneath, while touches outside the
        // popup are still passed to it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
        iconImage = (ImageView) rootView.findViewById(R.id.iv_member_icon);
        contentText = (TextView) rootView.findViewById(R.id.tv_member_content);

    }

    public MemberBasePopup setIconResource(int resId) {
        iconImage.setImageResource(resId);
        return this;
    }

    public MemberBasePopup setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public MemberBasePopup dismissDelayed(long delay) {
        // The Handler is bound to the calling thread's looper, so the dismiss runs on that thread.
        // If building the Handler or posting throws, the error is printed and the popup is still
        // returned, with no dismiss scheduled.
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, delay);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }
}
