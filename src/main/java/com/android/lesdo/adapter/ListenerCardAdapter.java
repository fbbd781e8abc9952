/*
 * Builds each counsellor page on demand by inflating the card layout, filling avatar, name, title,
 * sign and score from a tutor bean, and adding the view to the pager's container. The view is also
 * the page's key object, so destroyItem only has to remove it. Virtual positions map back onto the
 * real tutor list by modulo, and each page's tap handler opens that tutor's personal URL through
 * ApiClient.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.newcard.CommunityInfo;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;

import java.util.List;

/**
 * Pager of counsellor cards, one counsellor a page. The list repeats so the pager can keep
 * scrolling in a loop; a tap opens the counsellor's page.
 */
public class ListenerCardAdapter extends PagerAdapter {
    final Context mContext;
    final List<CommunityInfo.AttendChatTutorListBean> mTutors;

    public ListenerCardAdapter(Context context, List<CommunityInfo.AttendChatTutorListBean> tutors) {
        mContext = context;
        mTutors = tutors;
    }

    @Override
    public int getCount() {
        // Reports 20 times the real count, e.g. 3 tutors give 60 virtual pages; an empty list
        // gives 0 pages.
        return mTutors.size() * 20;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with what instantiateItem returns, which is the inflated
        // view itself.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Folds the virtual position back onto the real list, e.g. position 7 with 3 tutors shows
        // tutor 1.
        final CommunityInfo.AttendChatTutorListBean tutor = mTutors.get(position % mTutors.size());
        // Inflated without attaching, because the view is added to the container explicitly before
        // it is returned.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_listener_card_page, container, false);
        ImageLoaderHelper.getInstance(mContext).imageLoader.displayImage(
                CommonHelper.buildAvatarUrl(tutor.headPicIdMD5),
                (ImageView) itemView.findViewById(R.id.iv_listener_head), ImageLoaderHelper.getDisplayOptions());
        ((TextView) itemView.findViewById(R.id.tv_listener_name)).setText(tutor.userName);
        ((TextView) itemView.findViewById(R.id.tv_listener_title)).setText(tutor.title);
        ((TextView) itemView.findViewById(R.id.tv_listener_sign)).setText(tutor.signDesc);
        ((TextView) itemView.findViewById(R.id.tv_listener_score)).setText(tutor.score);
        // The listener captures this page's tutor, so each copy of a repeated tutor opens the same
        // page.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.handleUrl(mContext, tutor.personalUrl);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem; the object is the page view that was returned
        // there.
        container.removeView((View) object);
    }
}
