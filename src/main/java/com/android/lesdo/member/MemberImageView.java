/*
 * Shows a user's VIP badge and opens the member detail web screen when tapped. updateVipIcon picks
 * a badge from the membership values and shrinks the drawable to 0.8 of its size before showing
 * it. For non-members it hides the view but keeps its layout space. setMemberClickListener wires a
 * tap to openMemberDetail.
 */
package com.android.lesdo.member;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.member.model.MemberInfoUtil;
import com.android.lesdo.util.BitmapUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MemberImageView extends ImageView {
    public MemberImageView(Context context) {
        super(context);
    }

    public MemberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MemberImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void updateVipIcon(boolean isMember, int vipType, int vipLevel) {
        if (isMember) {
            setVisibility(VISIBLE);
            // Type 1 shows the lifetime badge whatever the level; any other type maps levels 1 to
            // 4 to their own badges.
            if (vipType == 1) {
                setImageBitmap(loadScaledIcon(R.drawable.ic_vip_level_lifetime));
            } else {
                // A level outside 1 to 4 matches no case. The view is still made visible, so for
                // example level 5 keeps whatever bitmap was set last.
                switch (vipLevel) {
                    case 1:
                        setImageBitmap(loadScaledIcon(R.drawable.ic_vip_level_1));
                        break;
                    case 2:
                        setImageBitmap(loadScaledIcon(R.drawable.ic_vip_level_2));
                        break;
                    case 3:
                        setImageBitmap(loadScaledIcon(R.drawable.ic_vip_level_3));
                        break;
                    case 4:
                        setImageBitmap(loadScaledIcon(R.drawable.ic_vip_level_4));
                        break;
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so neighbouring views do not
            // shift.
            setVisibility(INVISIBLE);
        }

    }

    /**
     * 获取缩放原来0.8倍的Bitmap
     */
    private Bitmap loadScaledIcon(int drawable) {
        // The drawable is converted to a bitmap and scaled by 0.8, so a 50-pixel icon comes out at
        // 40 pixels.
        return (BitmapUtil.scaleBitmapByRatio(BitmapUtil.drawableToBitmap(getResources().getDrawable(drawable)), 0.8f));
    }

    /**
     * The listener captures source and passes it to the detail screen on every tap.
     */
    public void setMemberClickListener(final String source,final Activity activity) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openMemberDetail(activity,source);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * Membership values are read at tap time, so they are whatever MemberInfoUtil holds at that
     * moment, or zeros if nothing is stored.
     */
    public void openMemberDetail(Activity activity,String source) {
        activity.startActivity(MemberDetailWebActivity.startMemberDetailWebActicity(activity, true, MemberInfoUtil.getInstance().getMemberVipInfo().getType(),
                MemberInfoUtil.getInstance().getMemberVipInfo().getVipDays(),source));
    }
}
