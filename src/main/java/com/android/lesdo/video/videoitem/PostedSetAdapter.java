/*
 * Adapter that feeds a list view with posted set entries, each row showing the author picture, a
 * title and content text. Rows are recycled through a ViewHolder stored in the row's tag, so view
 * lookups happen once per inflated row.
 */
package com.android.lesdo.video.videoitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.video.model.VideoItem;

import java.util.ArrayList;

public class PostedSetAdapter extends BaseAdapter {
    private final ArrayList<VideoItem.PostedSetInfoBean> items;
    private Context context;

    public PostedSetAdapter(Context context, ArrayList<VideoItem.PostedSetInfoBean> list) {
        this.context = context;
        // The list is kept by reference, so the caller's later changes show up once the adapter is
        // told the data changed.
        this.items = list;
    }

    private static final String TAG = PostedSetAdapter.class.getSimpleName();


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the holder saved earlier is reused.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.vedio_card_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoItem.PostedSetInfoBean postedSetItem = items.get(position);
        ImageLoaderHelper.getInstance(context).imageLoader
                .displayImage(CommonHelper.buildCardUrlComma(postedSetItem.getUserPicIdMD5()),
                        holder.icon, ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.default_loading));

        holder.title.setText(postedSetItem.getPostedTitle());
        holder.content.setText(postedSetItem.getContent());
        return convertView;
    }

    public static class ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView content;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_card_title);
            content = (TextView) view.findViewById(R.id.tv_card_content);
        }

    }
}
