/*
 * A CommonCardAdapter variant whose holders also carry a top-card badge. Both holder factories
 * return a TopCardHolder, and bindViewHolder runs the base binding before showing the badge, which
 * appears only for type 6 cards.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class TopCardAdapter<CommoncardItem> extends CommonCardAdapter {
    @Override
    public CommonCardViewHolder createHolder(int viewType, View v) {
        return createTopHolder(viewType, v);
    }

    @Override
    public CardViewHolder createViewHolder(int viewType, View v) {
        return createTopHolder(viewType, v);
    }

    public TopCardAdapter(Context context) {
        super(context);
    }

    public TopCardHolder createTopHolder(int viewType, View v) {
        return new TopCardHolder(v);
    }

    @Override
    public void bindViewHolder(CardViewHolder vh, CommonCardItem mDataItem) {
        super.bindViewHolder(vh, mDataItem);
        // The cast holds for holders made by createViewHolder here, which returns a TopCardHolder.
        TopCardHolder holder = (TopCardHolder) vh;
        // The badge is hidden for every other type, so a recycled holder drops a badge left by an
        // earlier card.
        if (mDataItem.getType() == 6) {
            holder.topCardIcon.setVisibility(View.VISIBLE);
        } else {
            holder.topCardIcon.setVisibility(View.GONE);
        }
    }

    static class TopCardHolder extends CommonCardViewHolder {
        public final ImageView topCardIcon;

        public TopCardHolder(View view) {
            super(view);
            topCardIcon = (ImageView) view.findViewById(R.id.iv_top_card);
        }
    }
}
