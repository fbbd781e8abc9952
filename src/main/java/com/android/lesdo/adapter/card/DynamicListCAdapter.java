/*
 * Feeds a RecyclerView with dynamic cards only: one row per card, no header. Creating and binding
 * every row is delegated to a DynamicCardAdapter helper. getItemViewType maps each card's type to
 * this class's two-value ITEM_TYPE, and setListener forwards the click listener to the helper.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.android.lesdo.adapter.card.recyclerview.CardRecyclerAdapter;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.domain.card.ResponseCard;

import java.util.ArrayList;

public class DynamicListCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final ArrayList<DynamicCard> cards;
    protected DynamicCardAdapter cardHelper;
    protected final DisplayMetrics metrics;
    protected DynamicListAdapter.ItemClickListener listener;
    protected ResponseCard response;
    private int sourceType;
    private String sourceId;
    private String sourceName;
    protected ArrayList<AblumImage> photos;

    /**
     * Ordinals here are 0 and 1, so the helper receives different ints for the same card types
     * than it does from DynamicListAdapter, whose card ordinals are 1 and 2.
     */
    public static enum ITEM_TYPE {
        CARD_COMMON,
        CARD_COMMENT
    }

    public void setListener(DynamicListAdapter.ItemClickListener listener) {
        this.listener = listener;
        cardHelper.setListener(listener);
    }

    public void setSourceInfo(int sourceType, String sourceId, String sourceName) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    /**
     * Unlike DynamicListAdapter, source goes only to the helper, and sourceName stays null until
     * setSourceInfo is called. The card list is kept by reference.
     */
    public DynamicListCAdapter(Context context, ArrayList<DynamicCard> cards, String source) {
        this.cards = cards;
        this.context = context;
        this.cardHelper = new DynamicCardAdapter(context, source);
        this.cardHelper.setAdapter(this);
        this.metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return cardHelper.createViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardRecyclerAdapter.CardViewHolder) {
            // Rows map one to one onto cards with no offset: row 0 binds cards.get(0).
            cardHelper.bindViewHolder((CardRecyclerAdapter.CardViewHolder) holder, cards.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Types 2 and 3 give CARD_COMMENT (ordinal 1). Type 1 and any other value give CARD_COMMON
     * (ordinal 0).
     */
    @Override
    public int getItemViewType(int position) {
        int type = cards.get(position).getType();
        switch (type) {
            case 1:
                return ITEM_TYPE.CARD_COMMON.ordinal();

            case 3:
            case 2:
                return ITEM_TYPE.CARD_COMMENT.ordinal();

            default:
                return ITEM_TYPE.CARD_COMMON.ordinal();
        }
    }
}
