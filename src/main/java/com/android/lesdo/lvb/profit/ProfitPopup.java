/*
 * Shows a full-screen popup holding one icon and one text view from its layout. Both views are
 * looked up in the constructor, so the setters work at any time after construction. Each setter
 * returns the popup so calls can chain, for example new
 * ProfitPopup(context).setIcon(id).setContent(text) before showAtLocation.
 */
package com.android.lesdo.lvb.profit;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;

public class ProfitPopup extends PopupWindow {

    private Context context;
    private ImageView icon;
    private TextView content;

    public ProfitPopup(Context context) {

        this.context = context;

        View view = View.inflate(context, R.layout.pw_lvb_profile_base, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setOutsideTouchable(true);
        setFocusable(false);

        icon = (ImageView) view.findViewById(R.id.iv_member_icon);
        content = (TextView) view.findViewById(R.id.tv_member_content);

    }

    /**
     * DescriptionPopup shows this popup without calling either setter, so what appears there comes
     * from the layout alone.
     */
    public ProfitPopup setIcon(int id) {
        icon.setImageResource(id);

        return this;
    }

    public ProfitPopup setContent(String description) {
        content.setText(description);

        return this;
    }
}
