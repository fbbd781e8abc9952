/*
 * Presents a list of CommonCardItem cards through the CardAdapter base, hands each card's view to
 * a TopCardAdapter, and exposes the backing list.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public class CardListAdapter extends CardAdapter<TopCardAdapter, CommonCardItem>
{
    private static final String TAG = CardListAdapter.class.getSimpleName();

    public CardListAdapter(Context context, ArrayList<CommonCardItem> cards) {
        super(cards, context, new TopCardAdapter(context));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public Object getItem(int position) {
        // A position past the end falls back to the last card, so position 7 with 5 cards returns
        // cards.get(4).
        return position < cards.size() ? cards.get(position) : cards.get(cards.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public ArrayList<? extends CommonCardItem> getItems() {
        return cards;
    }
}
