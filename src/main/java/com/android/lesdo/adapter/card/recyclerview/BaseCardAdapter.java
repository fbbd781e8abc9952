/*
 * Generic RecyclerView adapter that keeps the card list and hands view work to a separate inflater
 * object. onCreateViewHolder asks the inflater for a holder, and onBindViewHolder passes the
 * holder and the item at that position to its bindCard. The constructor registers itself with the
 * inflater through setAdapter and reads the display metrics, so context must be an Activity or the
 * cast throws ClassCastException.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public abstract class BaseCardAdapter<Inflater extends CardRecyclerAdapter, Card extends CommonCardItem>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @SuppressWarnings("unused")
    private static final String TAG = BaseCardAdapter.class.getSimpleName();

    protected final DisplayMetrics displayMetrics;

    /**
     * Held by reference, not copied, so the caller's later changes show up once the adapter is
     * notified.
     */
    protected final ArrayList<Card> items;
    protected final Context context;

    protected Inflater inflater;

    public BaseCardAdapter(ArrayList<Card> items, Context context, Inflater inflater) {
        this.items = items;
        this.context = context;
        this.inflater = inflater;
        inflater.setAdapter(this);

        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return inflater.createViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Holders of any other type are left unbound.
        if (viewHolder instanceof CardRecyclerAdapter.CardViewHolder)
            inflater.bindCard((CardRecyclerAdapter.CardViewHolder) viewHolder, items.get(position));
    }

    public Card getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected Inflater getInflater() {
        return inflater;
    }
}
