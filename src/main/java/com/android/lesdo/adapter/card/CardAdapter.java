/*
 * RecyclerView adapter that hands each card's view creation and binding to a helper of the generic
 * type, which gets a back-reference to this adapter when the adapter is built. The framework
 * callbacks forward to public create and bind methods, which ask the helper for an item view, a
 * holder and the card binding for a position, and query text goes straight to the helper.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public abstract class CardAdapter<Inflater extends BaseCardAdapter, Card extends CommonCardItem>
        extends RecyclerView.Adapter {
    private static final String TAG = CardAdapter.class.getSimpleName();
    protected final Context context;
    protected final DisplayMetrics displayMetrics;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list change the
     * item count and the bound data.
     */
    protected final ArrayList<? extends CommonCardItem> cards;
    protected Inflater inflater;
    View headerView;

    public CardAdapter(ArrayList<Card> cards, Context context,
                       Inflater inflater) {
        this.cards = cards;
        this.context = context;
        this.inflater = inflater;
        // This runs before displayMetrics is filled in below, so the metrics are still empty at
        // this point.
        inflater.setAdapter(this);
        displayMetrics = new DisplayMetrics();
        // The context is expected to be an Activity so the screen metrics can be read
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup i, int viewType) {
        return createCardViewHolder(i, viewType);
    }

    public BaseCardAdapter.CardViewHolder createCardViewHolder(ViewGroup i, int viewType) {
        // Every item uses the same view type
        View itemView = inflater.createItemView(0, i);
        BaseCardAdapter.CardViewHolder vh = inflater.createViewHolder(0, itemView);
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((BaseCardAdapter.CardViewHolder) viewHolder, i);
    }

    public void bindViewHolder(BaseCardAdapter.CardViewHolder viewHolder, int i) {
            // Positions come from the framework below getItemCount, so the lookup stays within 0
            // to size minus one.
            inflater.bindCard(viewHolder, cards.get(i));
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id of 0, so ids cannot tell items apart.
        return 0;
    }

    public void setQuery(String query) {
        inflater.setSource(query);
    }

    protected Inflater getInflater() {
        return inflater;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }


}
