/*
 * Binds DataItem user entries either to a detailed list row or to a compact grid cell, and
 * layoutType fixes that choice at construction. The constructor derives grid sizes from the screen
 * width. The grid branch of getView uses columnWidth both to size the image view and in the image
 * URL. Items live in one list shared with the ArrayAdapter superclass, and add, addItem and clear
 * change it without notifying observers. Numeric fields that arrive as strings are read through
 * parseIntOrZero, so bad input falls back to 0.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.DataItem;

import java.util.List;

/**
 * Uses the raw ArrayAdapter type, so the overridden add and getItem work with Object.
 */
public class DataItemAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * This is the same list object handed to the superclass, so changes made through it change
     * what the superclass counts.
     */
    public List<DataItem> items;
    private final int layoutType; // 1: list, otherwise grid
    /**
     * Width of one grid column in pixels. It sizes grid images and is part of each grid image URL.
     */
    private final int columnWidth;
    private final int columnHeight;
    /**
     * Pixel value of 200dp, passed with columnWidth to adjustImageViewHeight when binding grid
     * cells.
     */
    private final int imageSize;

    // list items before this position show the unread mark
    private int limit;

    @Override
    public void add(Object object) {
        // Unlike ArrayAdapter.add, this does not notify observers, so the caller must call
        // notifyDataSetChanged to redraw. A non-DataItem argument throws ClassCastException.
        addItem((DataItem) object);
    }

    @Override
    public Object getItem(int position) {
        // Reads straight from items, so a position outside 0 to size - 1 throws
        // IndexOutOfBoundsException.
        return getDataItem(position);
    }

    public DataItemAdapter(Context context, int resourceId, int layoutType,
                           List objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.items = objects;
        this.layoutType = layoutType;

        int w = CommonHelper.getScreenWidth(context);
        // Integer division by 3 drops the remainder first. For example, a 1080-pixel screen with
        // 7dp converting to 21 pixels gives 360 - 21 = 339, and the next step gives a height of
        // (int) (339 / 1.25) = 271.
        columnWidth = w / 3 - CommonHelper.dpToPx(context, 7);
        // column height is the column width divided by 1.25
        columnHeight = (int) (columnWidth / (1.25));
        imageSize = CommonHelper.dpToPx(context, 200);
    }

    public void setLimit(int limit) {
        // The default is 0, so no row shows the unread mark until this is set. With setLimit(3),
        // list rows 0, 1 and 2 show it. Callers have to refresh the list before the change
        // appears.
        this.limit = limit;
    }

    public void addItem(DataItem item) {
        items.add(item);
    }

    @Override
    public void clear() {
        // Empties the shared list without the superclass's notification, so callers must notify
        // afterwards.
        items.clear();
    }

    public DataItem getDataItem(int index) {
        return items.get(index);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // layoutType never changes, so every view handed back here for recycling was inflated by
        // the same branch, and its tag holds the matching holder type.
        if (layoutType == 1) {
            // List View
            ListViewHolder holder;
            // The holder is stored as the tag so later binds of a recycled row skip the lookups.
            // Every field below is set on each bind because recycled rows keep the previous item's
            // values.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.data_list_item, null);
                holder = new ListViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ListViewHolder) view.getTag();
            }
            DataItem dataItem = this.items.get(position);
            holder.name.setText(dataItem.mBaseInfo.name);
            String distance = dataItem.mSocialInfo.distance;
            holder.distance.setText(dataItem.mSocialInfo.distance);
            holder.date.setText(dataItem.mSocialInfo.latestTime);
            // Sexual codes "1" to "5" pick an icon. Null or any other string falls to
            // sex_unselect, since TextUtils.equals accepts null.
            if (TextUtils.equals("1", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_list_t);
            } else if (TextUtils.equals("2", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_list_p);
            } else if (TextUtils.equals("3", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_list_h);
            } else if (TextUtils.equals("4", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_list_bi);
            } else if (TextUtils.equals("5", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_list_ser);
            } else {
                holder.sexIcon.setImageResource(R.drawable.sex_unselect);
            }
            holder.age.setText(dataItem.mBaseInfo.age);

            // A null or empty constellation hides the view. Any other non-"0" value that is not a
            // number is read as 0 and shows no sign.
            if (!TextUtils.isEmpty(dataItem.mBaseInfo.constellation)) {
                // "0" hides the sign just like an empty value. Any other value shows the view and
                // passes the parsed number to getZodiacShortName.
                if ("0".equals(dataItem.mBaseInfo.constellation)) {
                    holder.constellation.setVisibility(View.GONE);
                } else {
                    holder.constellation.setVisibility(View.VISIBLE);
                    holder.constellation.setText(CommonHelper.getZodiacShortName(
                            parseIntOrZero(dataItem.mBaseInfo.constellation)));
                }
            } else {
                holder.constellation.setVisibility(View.GONE);
            }

            holder.likeNumber.setText(dataItem.mSocialInfo.focusNum);

            holder.flagNumber.setText(String.valueOf(dataItem.mBaseInfo.followNum));

            holder.sign.setText(dataItem.mBaseInfo.sign);

            String userID = dataItem.mBaseInfo.userID;
            String userPid = dataItem.mBaseInfo.getUserPid();
            boolean hasCommunityNum = dataItem.mBaseInfo
                    .isHasCommunityNum();

            // Visibility is set in both branches so a recycled row does not keep the previous
            // item's community icon state.
            if (hasCommunityNum) {
                holder.communityIcon.setVisibility(View.VISIBLE);
            } else {
                holder.communityIcon.setVisibility(View.GONE);
            }

            // show ImageView
            com.android.lesdo.util.ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
                    CommonHelper.buildListImageUrl(userPid), holder.image,
                    com.android.lesdo.util.ImageLoaderHelper.getInstance(context).displayOptions);
            // Both branches set visibility, so a recycled row that was unread drops the mark once
            // it is rebound at a position at or beyond limit.
            if (position < limit) {
                holder.unreadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.unreadIcon.setVisibility(View.GONE);
            }
        } else {
            // Grid Layout
            GridViewHolder holder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.data_grid_item, null);
                holder = new GridViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (GridViewHolder) view.getTag();
            }
            DataItem dataItem = this.items.get(position);
            // A null, empty or non-numeric sexual or constellation is read as 0.
            String sexLabel = getSexLabel(parseIntOrZero(dataItem.mBaseInfo.sexual));
            String distance = dataItem.mSocialInfo.distance;
            String constellation = CommonHelper.getZodiacShortName(
                    parseIntOrZero(dataItem.mBaseInfo.constellation));
            String age = dataItem.mBaseInfo.age;
            // The text is the sex label followed by the distance. For sexual "2" and distance
            // "1.2km" it reads "P . 1.2km", and a null distance is appended as the text null.
            StringBuilder label = new StringBuilder()
                    .append(sexLabel).append(distance);
            holder.distance.setText(label.toString());

            // The icon is hidden first, and the branches below only change its image, so it stays
            // hidden whatever the code.
            holder.sexIcon.setVisibility(View.GONE);
            if (TextUtils.equals("1", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_t);
            } else if (TextUtils.equals("2", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_p);
            } else if (TextUtils.equals("3", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_h);
            } else if (TextUtils.equals("4", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_bi);
            } else if (TextUtils.equals("5", dataItem.mBaseInfo.sexual)) {
                holder.sexIcon.setImageResource(R.drawable.sex_ser);
            } else {
                holder.sexIcon.setImageResource(R.drawable.sex_unselect);
            }

            String userPid = dataItem.mBaseInfo.getUserPid();
            // The string returned for this userPid, column width, image view and imageSize becomes
            // the last part of the grid image URL built below.
            String suffix = CommonHelper.adjustImageViewHeight(columnWidth, userPid, holder.image, imageSize);

            boolean hasCommunityNum = dataItem.mBaseInfo
                    .isHasCommunityNum();

            boolean hasResponse = dataItem.mBaseInfo
                    .isHasResponse();

            if (hasCommunityNum) {
                holder.communityIcon.setVisibility(View.GONE);
            } else {
                holder.communityIcon.setVisibility(View.GONE);
            }
            if (hasResponse) {
                holder.responseIcon.setVisibility(View.GONE);
            } else {
                holder.responseIcon.setVisibility(View.GONE);
            }
            // A status other than 1, 2 or 3 clears the icon.
            if (dataItem.mSocialInfo.getOnLineStatus() == 1) {
                holder.onlineStatus.setImageResource(R.drawable.online_day);
            } else if (dataItem.mSocialInfo.getOnLineStatus() == 2) {
                holder.onlineStatus.setImageResource(R.drawable.online_week);
            } else if (dataItem.mSocialInfo.getOnLineStatus() == 3) {
                holder.onlineStatus.setImageResource(R.drawable.ic_member_status_hide);
            } else {
                // Clearing the drawable keeps a recycled cell from showing the previous item's
                // online icon.
                holder.onlineStatus.setImageDrawable(null);
            }

            // The URL suffix is "_", then columnWidth, then "_", then the adjusted suffix. For
            // example, it is "_339_" followed by that string when columnWidth is 339.
            com.android.lesdo.util.ImageLoaderHelper.getInstance(context).imageLoader
                    .displayImage(CommonHelper.buildImageUrlWithSuffix(userPid, "_" + columnWidth + "_" + suffix),
                            holder.image, ImageLoaderHelper.getLoadingOptions(R.color.ffive));
        }
        return view;
    }

    /**
     * Maps a sexual code to a short label followed by " . ": 1 gives T, 2 gives P, 3 gives H, 4
     * gives Bi and 5 gives a fixed label. 0 and every other code, including the 0 from unparsable
     * input, also give T.
     */
    private String getSexLabel(int sex) {
        StringBuilder sb = new StringBuilder();
        switch (sex) {
            case 1:
                sb.append("T");
                break;
            case 2:
                sb.append("P");
                break;
            case 3:
                sb.append("H");
                break;
            case 4:
                sb.append("Bi");
                break;
            case 5:
                sb.append("保密");
                break;
            default:
                sb.append("T");
                break;
        }
        return sb.append(" . ").toString();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric and
     * out-of-int-range strings, so "7" gives 7 while null, "" and "abc" give 0.
     */
    private static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String buildPadding(int i) {
        StringBuilder sb = new StringBuilder();
        int rnd = i * 1234 % 900;
        for (int j = 4; j < rnd; j++) {
            sb.append(i).append(' ');
        }
        return sb.toString();
    }

    public class GridViewHolder {
        final ImageView image;
        final ImageView sexIcon;
        final TextView distance;
        final ImageView communityIcon;
        final ImageView responseIcon;
        final ImageView onlineStatus;

        public GridViewHolder(View view) {
            image = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_grid_image);
            distance = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.data_grid_distance);
            sexIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_grid_sexual);
            communityIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_grid_hascommunity);
            responseIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_grid_hasresponse);
            onlineStatus = (ImageView) view.findViewById(R.id.data_grid_online_status);
        }
    }

    /**
     * Views of one list row, looked up once when the row is inflated and kept as its tag.
     */
    public class ListViewHolder {
        final ImageView image;
        final TextView name;
        final TextView distance;
        final TextView date;
        final ImageView sexIcon;
        final ImageView unreadIcon;
        final ImageView communityIcon;

        final TextView age;
        final TextView constellation;
        final TextView likeNumber;
        final TextView flagNumber;
        final TextView sign;


        public ListViewHolder(View view) {
            image = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_list_image);
            name = (TextView) view.findViewById(R.id.data_list_name);
            distance = (TextView) view.findViewById(R.id.data_list_distance);
            date = (TextView) view.findViewById(R.id.data_list_date);
            sexIcon = (ImageView) view.findViewById(R.id.data_list_sexual);
            unreadIcon = (ImageView) view.findViewById(R.id.iv_unread);
            communityIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.data_grid_hascommunity);
            age = (TextView) view.findViewById(R.id.data_list_age);
            constellation = (TextView) view.findViewById(R.id.data_list_constellation);
            likeNumber = (TextView) view.findViewById(R.id.data_list_likenumber);
            flagNumber = (TextView) view.findViewById(R.id.data_list_flagnumber);
            sign = (TextView) view.findViewById(R.id.data_list_sign);
        }
    }
}
