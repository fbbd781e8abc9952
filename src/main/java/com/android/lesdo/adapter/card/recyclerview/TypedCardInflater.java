/*
 * Inflates the common card layout into TypedCardViewHolder rows. After the base binding, it shows
 * the top image only for cards of type 6 and hides it for all others. Unlike ActionCardInflater,
 * it does not touch the action icon or set any click listener.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class TypedCardInflater<CommoncardItem> extends CardInflater {

    public TypedCardInflater(Context context) {
        super(context);
    }

    @Override
    public void bindCard(CardViewHolder holder, CommonCardItem item) {

        super.bindCard(holder, item);

        if (holder == null)
            return;

        if (holder instanceof TypedCardViewHolder) {

            TypedCardViewHolder typedHolder = (TypedCardViewHolder) holder;

            // the top image is only shown for cards of type 6
            if (item.getType() == 6) {
                typedHolder.topImage.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly so a recycled row from a type 6 card does not keep the image.
                typedHolder.topImage.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        return new TypedCardViewHolder(inflater.inflate(R.layout.common_card, null));
    }


    static class TypedCardViewHolder extends CardViewHolder {
        public final ImageView topImage;

        public TypedCardViewHolder(View row) {
            super(row);

            // The id is looked up once per holder, not on every bind.
            topImage = (ImageView) row.findViewById(R.id.iv_top_card);
        }
    }

}
