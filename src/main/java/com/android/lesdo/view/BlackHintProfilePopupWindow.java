/*
 * Full-screen hint popup whose description text, highlighted range and icon are chosen by the from
 * code passed at construction. Chained setters then let the caller replace the title, text, icon,
 * button label and click handlers. setBackgroundBlur fills the background with a blurred snapshot
 * of a caller's view through Blurry. Each setter returns this and works on views found in init,
 * which runs inside the constructor.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;

import jp.wasabeef.blurry.Blurry;

public class BlackHintProfilePopupWindow extends PopupWindow {

    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_confirm,tv_black_to;
    private ImageView iv_des,blur_bg;
    private View.OnClickListener onClickListener;
    private BlackHintProfilePopupWindow memberPopupWindow=this;
    private Activity activity;
    private String from;

    public BlackHintProfilePopupWindow(Activity activity, String from) {
        this.activity=activity;
        this.from=from;
        View view = View.inflate(activity, R.layout.pw_black_profile, null);
        this.setContentView(view);

        init(view);
    }

    /**
     * Wires only tv_black_to. That button is visible for code 1009 and hidden for both 1002 codes
     * or after setOtherBtnGone, while the default case keeps its XML visibility.
     */
    public BlackHintProfilePopupWindow setOnBlackClickListener(View.OnClickListener onClickListener){
        tv_black_to.setOnClickListener(onClickListener);
        return this;
    }

    public BlackHintProfilePopupWindow setOnConfirmClickListener(View.OnClickListener onClickListener){
        tv_confirm.setOnClickListener(onClickListener);
        return this;
    }

    private void init(View view){
        this.setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow以外能够触摸
        this.setOutsideTouchable(true);
        // Not focusable, so key presses such as back go to the window underneath instead of this
        // popup.
        this.setFocusable(false);
        iv_des=view.findViewById(R.id.iv_des);
        blur_bg=view.findViewById(R.id.blur_bg);
        // These ids come from another package's R class; the inflated layout must contain views
        // with them, or the fields stay null and later calls throw.
        tv_title=view.findViewById(com.lesdo.sns.playstore.R.id.tv_title);
        tv_des=view.findViewById(com.lesdo.sns.playstore.R.id.tv_des);
        tv_confirm=view.findViewById(com.lesdo.sns.playstore.R.id.tv_confirm);
        tv_black_to=view.findViewById(R.id.tv_black_to);
        // A switch on a null String throws NullPointerException, so from must not be null; unknown
        // codes fall to default.
        switch (from){
            case "1009":
                // Range 5 to 7 colours and bolds the characters at indices 5 and 6 of the resource
                // string.
                tv_des.setText(getSpannableString(5,7,R.string.enter_black_lesdo_1009));
                iv_des.setImageResource(R.drawable.ic_black_hint);
                tv_black_to.setVisibility(View.VISIBLE);
                break;
            case "1002_2":
                tv_des.setText(getSpannableString(5,7,R.string.enter_black_lesdo_1002_2));
                iv_des.setImageResource(R.drawable.ic_black_hint);
                tv_black_to.setVisibility(View.GONE);
                break;
            case "1002_1":
                // Range 11 to 25 styles the 14 characters at indices 11 through 24.
                tv_des.setText(getSpannableString(11,25,R.string.enter_black_lesdo_1002_1));
                iv_des.setImageResource(R.drawable.ic_black_hint);
                tv_black_to.setVisibility(View.GONE);
                break;
            default:
                iv_des.setImageResource(R.drawable.black_hint);
                // Default clears the description but leaves tv_black_to as the layout set it.
                tv_des.setText("");
                break;
        }
    }

    @NonNull
    private SpannableString getSpannableString(int startIndex,int endIndex,int contentId) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,R.color.c_42E9B7));
        SpannableString spannableString = new SpannableString(activity.getResources().getString(contentId));
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public BlackHintProfilePopupWindow setDesIcon(int resid){
        this.iv_des.setImageResource(resid);
        return this;
    }

    public BlackHintProfilePopupWindow setDesContent(String s){
        // Null or empty hides the view; the text is still set, so a later non-empty call shows the
        // current value.
        if(TextUtils.isEmpty(s)){
            this.tv_des.setVisibility(View.GONE);
        }else{
            this.tv_des.setVisibility(View.VISIBLE);
        }
        this.tv_des.setText(s);
        return this;
    }

    public BlackHintProfilePopupWindow setDesTitle(String s){
        // Same rule as setDesContent: empty hides the title, and text is always assigned.
        if(TextUtils.isEmpty(s)){
            this.tv_title.setVisibility(View.GONE);
        }else{
            this.tv_title.setVisibility(View.VISIBLE);
        }
        this.tv_title.setText(s);
        return this;
    }

    public BlackHintProfilePopupWindow setMemberBtnContent(String text){
        this.tv_confirm.setText(text);
        return this;
    }

    /**
     * Captures what viewGroup draws at call time, downsamples it by 2, blurs it at radius 25 and
     * puts the result in blur_bg.
     */
    public BlackHintProfilePopupWindow setBackgroundBlur(Activity activity,ViewGroup viewGroup){
        Blurry.with(activity)
                .radius(25)
                .sampling(2)
                .capture(viewGroup)
                .into(blur_bg);
        return this;
    }

    public BlackHintProfilePopupWindow setOtherBtnGone(){
        this.tv_black_to.setVisibility(View.GONE);
        return this;
    }

}
