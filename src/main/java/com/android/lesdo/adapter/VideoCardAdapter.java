/*
 * Shows CommonCardItem cards as rows with the card user's avatar, a title and content text. Rows
 * are recycled through a holder stored as the view tag. The avatar is loaded asynchronously
 * through the shared image loader, with a default loading drawable.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoCardAdapter extends BaseAdapter {
    private static final String TAG = VideoCardAdapter.class.getSimpleName();

    private Context context;
    /**
     * Backing list shared with the caller; getCount and getItem read it directly.
     */
    private final ArrayList<CommonCardItem> cards;

    public VideoCardAdapter(Context context, ArrayList<CommonCardItem> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes when cards before it are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VideoCardViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.vedio_card_item, null);
            holder = new VideoCardViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (VideoCardViewHolder) view.getTag();
        }

        CommonCardItem card = cards.get(i);
        // getUser must return a CommonUser, or the cast throws ClassCastException. A null user
        // passes the cast but fails on getUserPicId.
        CommonUser user = (CommonUser) card.getUser();
        ImageLoader imageLoader = ImageLoaderHelper.getInstance(context).imageLoader;
        imageLoader.displayImage(CommonHelper.buildAvatarUrl(user.getUserPicId()),
                holder.image,
                ImageLoaderHelper.getInstance(context).getLoadingOptions(R.drawable.default_loading));
        // Title and content are set on every bind because a recycled row still shows the previous
        // card's text.
        holder.title.setText(card.getTitle());
        holder.content.setText(card.getContent());


        return view;
    }


    public static class VideoCardViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView content;

        public VideoCardViewHolder(View view) {
            image = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_card_title);
            content = (TextView) view.findViewById(R.id.tv_card_content);
        }
    }
}
