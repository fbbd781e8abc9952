/*
 * Lets outside callers drive CommonCardAdapter's row pipeline: createView builds the row view,
 * createViewHolder wraps it in a CommonCardViewHolder subclass, and bindCard fills the holder from
 * a CommonCardItem.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.domain.card.CommonCardItem;

/**
 * CommonCardAdapter for MultiType rows: makes the row view and its holder, and binds a card.
 */
public class CommonCardInflater extends CommonCardAdapter {

    public CommonCardInflater(Context context) {
        super(context);
    }

    public View createView(int viewType, ViewGroup parent) {
        return createItemView(viewType, parent);
    }

    @Override
    public ViewHolder createViewHolder(int viewType, View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindCard(CardViewHolder holder, CommonCardItem item) {
        super.bindCard(holder, item);
    }

    public static class ViewHolder extends CommonCardViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
