/*
 * Opens the parent's row building to outside callers: createView forwards to createItemView, and
 * createViewHolder wraps the resulting view in this file's ViewHolder, a ContinueHolder subclass.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * AttentionCardAdapter for MultiType rows (friends' moments): makes the row view and its holder.
 */
public class AttentionCardInflater extends AttentionCardAdapter {

    public AttentionCardInflater(Context context) {
        super(context);
    }

    public View createView(int viewType, ViewGroup parent) {
        return createItemView(viewType, parent);
    }

    @Override
    public ViewHolder createViewHolder(int viewType, View convertView) {
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends ContinueHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
