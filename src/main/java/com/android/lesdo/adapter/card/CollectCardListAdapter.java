/*
 * Lists collected cards through CardAdapter, using a CollectCardItemAdapter from the same context
 * to render each item.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public class CollectCardListAdapter extends CardAdapter<CollectCardItemAdapter, CommonCardItem>
{
    private static final String TAG;

    static
    {
        TAG = CollectCardListAdapter.class.getSimpleName();
    }

    public CollectCardListAdapter(Context context, ArrayList<CommonCardItem> data)
    {
        super(data, context, new CollectCardItemAdapter(context));
    }

    /**
     * Returns 0 for every position.
     */
    @Override
    public long getItemId(int i)
    {
        return 0;
    }
}
