/*
 * Wraps a list of common card items in the shared CardAdapter base and hands each row's rendering
 * to a CommonCardAdapter built from the same context. It also keeps an optional channel that
 * subclasses can read.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.ChannelInfo;

import java.util.ArrayList;

/**
 * 标签下的帖子列表
 */
@Deprecated
public class ChannelCardAdapter extends CardAdapter<CommonCardAdapter, CommonCardItem>
{
    private static final String TAG3 = ChannelCardAdapter.class.getSimpleName();
    /**
     * Null when the two-argument constructor is used, so readers must check it before use.
     */
    protected final ChannelInfo channel;

    public ChannelCardAdapter(final Context context, final ArrayList<CommonCardItem> data)
    {
        super(data, context, new CommonCardAdapter(context));
        this.channel = null;
    }

    public ChannelCardAdapter(final Context context, final ArrayList<CommonCardItem> data,
            final ChannelInfo channel)
    {
        super(data, context, new CommonCardAdapter(context));
        this.channel = channel;
    }

    /**
     * Every position reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i)
    {
        return 0;
    }
}
