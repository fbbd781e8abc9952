/*
 * Binds DataItem records to rows of the conversion_list_item layout. The list passed in is shared
 * with ArrayAdapter, and add, clear and getItem route to it. Each bind reuses a holder from the
 * view tag and fills the name, an online-status icon and a summary line. That line is joined by
 * joinNonEmpty from latest time, distance, age and a short zodiac name. The bind also sets sign,
 * avatar, sexual icon, VIP and member badges and an unread background. setSource and
 * setUnreadCount are read on every bind, so set them before drawing or refresh afterwards.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.view.DataItem;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.List;

import org.json.JSONObject;

public class ConversationListAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * The same object given to the superclass, so edits through either side are visible to both.
     */
    public List<DataItem> items;
    /**
     * Positions below this value are drawn with the unreadbg colour.
     */
    private int unreadCount;// 未读个数
    private String source;//查看会员详细信息来源

    @Override
    public void add(Object object) {
        // A non-DataItem argument throws ClassCastException. No refresh is triggered here, unlike
        // ArrayAdapter.add.
        addItem((DataItem) object);
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    /**
     * The raw list is stored as List<DataItem>. An element of another type fails with
     * ClassCastException only when getDataItem returns it. textViewResourceId reaches the
     * superclass, but getView inflates its own layout.
     */
    public ConversationListAdapter(Context context, int textViewResourceId, List items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    public void setSource(String from) {
        this.source = from;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void addItem(DataItem item) {
        items.add(item);
    }

    @Override
    public void clear() {
        items.clear();
    }

    public DataItem getDataItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ConversationViewHolder holder;
        View vi = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.conversion_list_item, null);
            holder = new ConversationViewHolder(vi);
            vi.setTag(holder);
        } else {
            holder = (ConversationViewHolder) vi.getTag();
        }
        DataItem item = getDataItem(position);

        holder.nameText.setText(item.mBaseInfo.name);

        // Visibility is reset to visible first because a recycled row may have been hidden by an
        // earlier bind. Statuses 1, 2 and 3 each pick a drawable, and any other value hides the
        // icon.
        holder.onlineIcon.setVisibility(View.VISIBLE);
        if (item.mSocialInfo.getOnLineStatus() == 1) {
            holder.onlineIcon.setImageResource(R.drawable.list_online_day);
        } else if (item.mSocialInfo.getOnLineStatus() == 2) {
            holder.onlineIcon.setImageResource(R.drawable.list_online_week);
        } else if (item.mSocialInfo.getOnLineStatus() == 3) {
            holder.onlineIcon.setImageResource(R.drawable.ic_member_status_hide);
        } else {
            holder.onlineIcon.setVisibility(View.GONE);
        }

        String onlineStatus = item.mSocialInfo.latestTime;
        String distance = item.mSocialInfo.distance;
        String age = item.mBaseInfo.age;

        String constellation = item.mBaseInfo.constellation;
        // A null or empty value is passed through unchanged. A non-numeric one throws
        // NumberFormatException out of getView, since nothing here catches it.
        if (!TextUtils.isEmpty(constellation)) {
            constellation = CommonHelper.getZodiacShortName(Integer.parseInt(constellation));
        }
        String[] ary = context.getResources().getStringArray(R.array.status);
        // For example, {"", "2km", "25", null} becomes "2km · 25": the empty first entry and the
        // trailing null are skipped, and the separator goes only between kept parts.
        String line1 = joinNonEmpty(new String[]{onlineStatus, distance, age, constellation}, " \u00b7 ");
        holder.contentText.setText(line1);

        holder.signText.setText(item.mBaseInfo.sign);

        String pid = item.mBaseInfo.getUserPid();
        ImageLoaderHelper
                .getInstance(context)
                .imageLoader
                .displayImage(CommonHelper.buildListImageUrl(pid), holder.avatarImage,
                        ImageLoaderHelper.getInstance(context)
                                .displayOptions);

        // Codes "1" to "5" map to their own drawables. Anything else, including null, gets
        // sex_unselect, so a recycled row is always overwritten.
        if (TextUtils.equals("1", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_t);
        } else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_p);
        } else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_h);
        } else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_bi);
        } else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
            holder.sexIcon.setImageResource(R.drawable.sex_list_ser);
        } else {
            holder.sexIcon.setImageResource(R.drawable.sex_unselect);
        }

        loadVipIcon(item, holder.vipIcon);
        bindMemberInfo(item, holder.memberIcon, source);

        // With unreadCount 2, rows 0 and 1 get unreadbg and the rest white. Both branches set a
        // colour because rows are recycled.
        if (position < unreadCount) {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.unreadbg));
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return vi;
    }

    private int getLocationLevel(String value, int areaType) {
        int nValue = Integer.parseInt(value);
        if (nValue - 1 >= 0) {
            return JsonHelper.getInstance(null).toIndex(nValue - 1);
        }
        return areaType - 1;
    }

    /**
     * Skips empty strings and nulls and places splitStr only between kept values. A null first
     * entry is stored at first but replaced by the next non-empty entry. If no later entry is
     * non-empty, the result is null.
     */
    private String joinNonEmpty(String[] source, String splitStr) {
        String re = "";
        for (int i = 0; i < source.length; i++) {
            if (0 == i) {
                // The first entry has no separator in front, so it is taken as is unless it is the
                // empty string.
                if (!"".equals(source[i])) {
                    re = source[i];
                }
            } else {
                if ("".equals(source[i])) {
                    continue;
                }
                // An empty or null result so far means this is the first kept value, so it goes in
                // without a leading separator.
                if (TextUtils.isEmpty(re)) {
                    re = source[i];
                } else if (!TextUtils.isEmpty(source[i])) {
                    re += splitStr + source[i];
                }
            }
        }

        return re;
    }

    /**
     * Shows the badge only when the VIP type name is non-empty and isVip parses to 1. Parse
     * failures are caught and printed and leave the badge's visibility as previously bound. The
     * picture id round-trips through a JSONObject and JsonHelper before buildCard160Url builds its
     * URL.
     */
    private void loadVipIcon(DataItem item, ImageView vipIV) {
        try {
            String isVIP = item.mBaseInfo.getIsVip();
            String vipUserTypeName = item.mBaseInfo.getVipUserTypeName();
            String isVivipTypePicId = item.mBaseInfo.getIsVivipTypePicId();
            String vipTypePicIdMD5 = item.mBaseInfo.getVipTypePicIdMD5();
            JSONObject json = new JSONObject();
            json.put("vipTypePicId", isVivipTypePicId);
            json.put("vipTypePicIdMD5", vipTypePicIdMD5);
            if (!TextUtils.isEmpty(vipUserTypeName) && Integer.parseInt(isVIP) == 1) {
                vipIV.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
                        CommonHelper.buildCard160Url(JsonHelper.getInstance(null).getString(json, "vipTypePicId")),
                        vipIV, ImageLoaderHelper.getDefaultOptions());
            } else {
                vipIV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only members get a click listener, built from source and the context cast to Activity. A
     * non-Activity context throws ClassCastException here.
     */
    private void bindMemberInfo(DataItem item, MemberImageView memberIconIV, final String source) {
        if (item.mBaseInfo.isMember()) {
            memberIconIV.updateVipIcon(true, item.mBaseInfo.isMaxVip,
                    item.mBaseInfo.memberLevel);
            memberIconIV.setMemberClickListener(source, (Activity) context);
        } else {
            memberIconIV.updateVipIcon(false, item.mBaseInfo.isMaxVip, item.mBaseInfo.memberLevel);
        }
    }

    /**
     * Caches the row's views, looked up once per inflated row in the constructor, so rebinding a
     * recycled row does no view lookups.
     */
    static class ConversationViewHolder {
        final ImageView unreadIcon;
        final TextView nameText;
        final MemberImageView memberIcon;

        final ImageView vipIcon;

        final TextView signText;

        final TextView contentText;

        final ImageView avatarImage;

        final ImageView sexIcon;

        final View mainLayout;

        final ImageView onlineIcon;

        public ConversationViewHolder(View vi) {
            avatarImage = (ImageView) vi
                    .findViewById(com.lesdo.sns.playstore.R.id.data_list_image);
            memberIcon = (MemberImageView) vi
                    .findViewById(R.id.iv_isMember);
            nameText = (TextView) vi.findViewById(R.id.nameTV);
            vipIcon = (ImageView) vi.findViewById(R.id.vipIconIV);
            mainLayout = vi.findViewById(R.id.rel_main);
            sexIcon = (ImageView) vi.findViewById(R.id.data_list_sexual);

            onlineIcon = (ImageView) vi.findViewById(R.id.onLineStatusIV);

            contentText = (TextView) vi.findViewById(R.id.contentTV);

            signText = (TextView) vi.findViewById(com.lesdo.sns.playstore.R.id.signTV);

            unreadIcon = (ImageView) vi.findViewById(R.id.iv_unread);
        }
    }
}
