/*
 * Renders one collected-card row. The base adapter calls createItemView to inflate the
 * collect_card layout, then createViewHolder to wrap that view in the base holder.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class CollectCardItemAdapter extends BaseCardAdapter<CommonCardItem>
{
    public CollectCardItemAdapter(final Context context)
    {
        super(context);
    }

    @Override
    View createItemView(int position, ViewGroup parent)
    {
        // With no parent given, layout params declared on the layout's root are not applied.
        return this.inflater.inflate(R.layout.collect_card, null);
    }

    @Override
    BaseCardAdapter.CardViewHolder createViewHolder(int position, View view)
    {
        return new CardViewHolder(view);
    }
}
