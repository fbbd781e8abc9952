/*
 * Shows the users who liked a post as RecyclerView rows. Each row has a name, a signature, an
 * avatar, a sex icon picked from a numeric code, a distance and time line, and a member badge. The
 * first unreadNum rows get a highlight background. from and unreadNum are only read while binding,
 * so their setters need to run before the rows are bound or rebound. Row taps reach the
 * OnItemClickListener through the position tag set on each bind.
 */
package com.android.lesdo.social.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.social.SocialsGetSocialLikeList;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.view.DataItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONObject;

public class SocialLikeListAdapter extends RecyclerView.Adapter<SocialLikeListAdapter.ListViewHolder> {
    private String from;
    private ListViewHolder holder;
    private View rowView;
    /**
     * Public and held by reference, so the caller can swap or change it; null gives a count of 0.
     */
    public List<SocialsGetSocialLikeList.LikeListBean> dataItemList;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The number of leading rows drawn as unread. The default 0 highlights none.
     */
    private int unreadNum;

    class ItemViewClickListener implements View.OnClickListener {
        ItemViewClickListener() {
        }

        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (SocialLikeListAdapter.this.mOnItemClickListener != null) {
                SocialLikeListAdapter.this.mOnItemClickListener.onItemClick(v, ((Integer) v.getTag()).intValue());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final MemberImageView iv_isMember;
        final ImageView iv_unread;
        final TextView name;
        final View rel_main;
        final ImageView sexual;
        final TextView sign;
        final TextView tv_distance_and_time;
        final ImageView vipIcon;

        public ListViewHolder(View view) {
            super(view);
            this.tv_distance_and_time = (TextView) view.findViewById(R.id.tv_distance_and_time);
            this.icon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_list_image);
            this.iv_isMember = (MemberImageView) view.findViewById(R.id.iv_isMember);
            this.name = (TextView) view.findViewById(R.id.nameTV);
            this.vipIcon = (ImageView) view.findViewById(R.id.vipIconIV);
            this.rel_main = view.findViewById(R.id.rel_main);
            this.sexual = (ImageView) view.findViewById(R.id.data_list_sexual);
            this.sign = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.signTV);
            this.iv_unread = (ImageView) view.findViewById(R.id.iv_unread);
        }
    }

    public SocialLikeListAdapter(Context context, int viewType, List<SocialsGetSocialLikeList.LikeListBean> dataItemList) {
        this.mOnItemClickListener = null;
        this.mContext = context;
        this.dataItemList = dataItemList;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView supplies default layout params in place of
        // the layout_ attributes on the XML root.
        this.rowView = ((LayoutInflater) this.mContext.getSystemService("layout_inflater")).inflate(R.layout.like_list_item, null);
        this.holder = new ListViewHolder(this.rowView);
        return this.holder;
    }

    public void onBindViewHolder(ListViewHolder holder, int position) {
        String lastTime;
        String distanceDesc;
        holder.itemView.setTag(Integer.valueOf(position));
        holder.itemView.setOnClickListener(new ItemViewClickListener());
        SocialsGetSocialLikeList.LikeListBean dataItem = this.dataItemList.get(position);
        holder.name.setText(dataItem.uName);
        lastTime = dataItem.lastTime;
        distanceDesc = dataItem.distanceDesc;
        holder.sign.setText(dataItem.uSign);
        String listAvatarMD5 = dataItem.uHeadMD5;
        ImageLoaderHelper.getInstance(this.mContext).imageLoader.displayImage(CommonHelper.buildListImageUrl(listAvatarMD5), holder.icon, ImageLoaderHelper.getInstance(this.mContext).displayOptions);
        // Concatenating with "" turns uSex into a string whatever its type. Codes 1 to 5 each pick
        // their own drawable, and any other value, such as 0, falls back to sex_unselect.
        if (TextUtils.equals("1", "" + dataItem.uSex)) {
            holder.sexual.setImageResource(R.drawable.sex_list_t);
        } else if (TextUtils.equals("2", "" + dataItem.uSex)) {
            holder.sexual.setImageResource(R.drawable.sex_list_p);
        } else if (TextUtils.equals("3", "" + dataItem.uSex)) {
            holder.sexual.setImageResource(R.drawable.sex_list_h);
        } else if (TextUtils.equals("4", "" + dataItem.uSex)) {
            holder.sexual.setImageResource(R.drawable.sex_list_bi);
        } else if (TextUtils.equals("5", "" + dataItem.uSex)) {
            holder.sexual.setImageResource(R.drawable.sex_list_ser);
        } else {
            holder.sexual.setImageResource(R.drawable.sex_unselect);
        }
        StringBuilder timeStringBuilder = new StringBuilder();
        // With both parts present they are joined by " · ", so "2km" and "5 min ago" give "2km · 5
        // min ago". With one part, that part is shown alone. With neither, the view stays visible
        // but shows an empty string.
        if (TextUtils.isEmpty(dataItem.distanceDesc) || TextUtils.isEmpty(dataItem.lastTime)) {
            if (!TextUtils.isEmpty(dataItem.distanceDesc)) {
                timeStringBuilder.append(dataItem.distanceDesc);
            } else if (!TextUtils.isEmpty(dataItem.lastTime)) {
                timeStringBuilder.append(dataItem.lastTime);
            }
        } else {
            timeStringBuilder.append(dataItem.distanceDesc).append(" \u00b7 ").append(dataItem.lastTime);
        }
        holder.tv_distance_and_time.setVisibility(View.VISIBLE);
        holder.tv_distance_and_time.setText(timeStringBuilder.toString());
        setMemberInfo(dataItem, holder.iv_isMember, this.from);
        // For example, with unreadNum 3, positions 0 to 2 get the unreadbg color. Both branches
        // set the background because recycled rows keep their old color, and both hide iv_unread.
        if (position < this.unreadNum) {
            holder.iv_unread.setVisibility(View.GONE);
            holder.rel_main.setBackgroundColor(this.mContext.getResources().getColor(R.color.unreadbg));
            return;
        }
        holder.iv_unread.setVisibility(View.GONE);
        holder.rel_main.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
    }

    public int getItemCount() {
        if (this.dataItemList == null) {
            return 0;
        }
        return this.dataItemList.size();
    }

    private void getUserInfo(DataItem dataItem, ImageView iv_user_level) {
        try {
            String isVip = dataItem.mBaseInfo.getIsVip();
            String vipUserTypeName = dataItem.mBaseInfo.getVipUserTypeName();
            String vipTypePicId = dataItem.mBaseInfo.getIsVivipTypePicId();
            String vipTypePicIdMD5 = dataItem.mBaseInfo.getVipTypePicIdMD5();
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("vipTypePicId", vipTypePicId);
            mJsonObject.put("vipTypePicIdMD5", vipTypePicIdMD5);
            if (TextUtils.isEmpty(vipUserTypeName) || Integer.parseInt(isVip) != 1) {
                iv_user_level.setVisibility(View.GONE);
                return;
            }
            iv_user_level.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(this.mContext).imageLoader.displayImage(CommonHelper.buildCard160Url(JsonHelper.getInstance(null).getString(mJsonObject, "vipTypePicId")), iv_user_level, ImageLoaderHelper.getDisplayOptions());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * isMember 0 shows the non-member icon and sets no click listener. Any other value shows the
     * member icon and attaches a click listener tagged with from. That casts mContext to Activity,
     * so a non-Activity context throws ClassCastException for member rows.
     */
    private void setMemberInfo(SocialsGetSocialLikeList.LikeListBean dataItem, MemberImageView memberImageView, String from) {
        if (dataItem.isMember == 0) {
            memberImageView.updateVipIcon(false, dataItem.isMaxVip, dataItem.memberLevel);
            return;
        }
        memberImageView.updateVipIcon(true, dataItem.isMaxVip, dataItem.memberLevel);
        memberImageView.setMemberClickListener(from, (Activity) this.mContext);
    }

    /**
     * Replaces any earlier listener; with null, row taps are not reported.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
