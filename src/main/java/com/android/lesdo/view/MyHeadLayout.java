/*
 * Header card that shows a user's avatar with an online border, the name, a one-line summary and a
 * member badge, all filled from a DataItem. setMyHeadLayoutInfo posts to the UI thread. There it
 * sets a click handler that opens the own or guest profile screen, then binds the data through
 * setData. The summary joins distance, age, zodiac short name and status with " . ". The hosting
 * context is cast to Activity, so it must be one.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyHeadLayout extends RelativeLayout{
    private Context mContext;
    private RelativeLayout layout;
    private CircleImageView iconIV;
    private TextView nameTV;
    private TextView contentTV;
    private MemberImageView iv_isMember;
    private int mDefaultBorderWidth;
    private int mDefaultBorderColor;

    public MyHeadLayout(Context context) {
        this(context, null);
    }

    public MyHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // layout is this view itself.
        layout = (RelativeLayout) inflater.inflate(R.layout.custom_head_layout, this);
        iconIV = (CircleImageView) findViewById(R.id.icon_image);
        // Taken right after inflation so setData can restore the original border for users who are
        // not online.
        mDefaultBorderWidth = iconIV.getBorderWidth();
        mDefaultBorderColor = iconIV.getBorderColor();
        nameTV = (TextView) findViewById(com.lesdo.sns.playstore.R.id.name);
        contentTV = (TextView) findViewById(com.lesdo.sns.playstore.R.id.content);
        iv_isMember = (MemberImageView) findViewById(R.id.iv_isMember);
    }
    private void setOnlineStatus(){
        // A fixed border width of 2 with the green color marks an online user.
        iconIV.setBorderWidth(2);
        iconIV.setBorderColor(mContext.getResources().getColor(R.color.green));
    }
    private void setData(DataItem item){
        String name = item.mBaseInfo.name;
        String content = getContent(item);
        nameTV.setText(name);
        contentTV.setText(content);
        // Only status 1 sets the green border. Other values restore the border the view was
        // inflated with.
        if(item.mSocialInfo.getOnLineStatus() == 1){
            setOnlineStatus();
        } else {
            iconIV.setBorderWidth(mDefaultBorderWidth);
            iconIV.setBorderColor(mDefaultBorderColor);
        }
        getUserImg(item.mBaseInfo.userPid);

        // The member click listener is registered only for members, and mContext is cast to
        // Activity here.
        if (item.mBaseInfo.isMember()) {
            iv_isMember.updateVipIcon(true,item.mBaseInfo.isMaxVip,item.mBaseInfo.memberLevel);
            iv_isMember.setMemberClickListener(mContext.getString(R.string.statistics_member_from_cardinfo), (Activity) mContext);
        } else {
            iv_isMember.updateVipIcon(false,item.mBaseInfo.isMaxVip,item.mBaseInfo.memberLevel);
        }
    }
    public void getUserImg(String pid) {
        ImageLoaderHelper.getInstance(mContext).imageLoader.display(CommonHelper.buildAvatarUrl(pid), iconIV, ImageLoaderHelper.getDisplayOptions());
    }
    private String getContent(DataItem item){
        String distance = item.mSocialInfo.distance;
        // The viewer's own card always shows 0m instead of the reported distance.
        if(UserSession.getInstance(mContext).userId.equals(item.mBaseInfo.userID)){
            distance = "0m";
        }
        String age = "";
        String constellation = "";
        String status = "";

        // Fields are filled in order, so a failure stops at that step. If constellation is not a
        // number, age stays set while constellation and status remain empty.
        try {
            age =  item.mBaseInfo.age;
            constellation = CommonHelper.getZodiacShortName(Integer.parseInt(item.mBaseInfo.constellation));
            String[] statusContentArr = getResources().getStringArray(R.array.status);
            int index = string2Int(item.mBaseInfo.status,statusContentArr.length);
            status = statusContentArr[index];
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        String[] strArr = {distance,age,constellation,status};
        String content = getComponetContentByArray(strArr, " . ");
        return content;
    }

    /**
     * Joins entries with split, skipping any entry equal to the literal placeholder string. The
     * first entry becomes the start even when empty. A later entry replaces an empty start, and is
     * otherwise appended only when non-empty. Example: 1.2km, 25, an empty entry and a status text
     * give "1.2km . 25 . status text".
     */
    private String getComponetContentByArray(String[] componentContents, String split) {
        String actContent = "";
        for (int i = 0; i < componentContents.length; i++) {
            if (i == 0) {
                if (!"不填写".equals(componentContents[i])) {
                    actContent = componentContents[i];
                }
                continue;
            }
            if (!"不填写".equals(componentContents[i])) {
                if (TextUtils.isEmpty(actContent)) {
                    actContent = componentContents[i];
                }

                else {
                    if (!TextUtils.isEmpty(componentContents[i])) {
                        actContent = actContent + split + componentContents[i];
                    }

                }
            }
        }
        return actContent;
    }
    /**
     * Converts a one-based status string to an array index. "0" or any negative value maps to size
     * - 1, the last entry. "3" gives 2, which is passed through JsonHelper.toIndex. A non-numeric
     * value throws NumberFormatException, which getContent catches.
     */
    private int string2Int(String value, int size) {
        int index = Integer.parseInt(value) - 1;
        if (index < 0) {
            return size - 1;
        } else {
            return JsonHelper.getInstance(null).toIndex(index);
        }
    }

    /**
     * A null item is ignored. The work is posted with runOnUiThread, so this can be called from a
     * background thread, and each call replaces the previous click listener.
     */
    public void setMyHeadLayoutInfo( final DataItem item){
        if(null != item){
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            startProfileActivity(item);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    setData(item);
                }
            });

        }
    }
    private void startProfileActivity(DataItem item){
        if(null != item){
            Intent intent = null;
            // TextUtils.equals treats two nulls as equal. The own profile opens without extras;
            // another user's profile opens with the source label and the targetid extras.
            if (TextUtils.equals(item.mBaseInfo.userID,UserSession.getInstance(null).userId)){
                intent = new Intent(mContext, ProfileAdvancedActivity.class);
            }else{
                intent = new Intent(mContext, ProfileGuestAdvancedActivity.class);
                intent.putExtra("from", mContext.getResources().getString(R.string.statistics_userinfo_from_cardinfo));//统计查看个人信息的来源
                intent.putExtra("targetid", item.mBaseInfo.userID);
            }
            mContext.startActivity(intent);
        }

    }


}
