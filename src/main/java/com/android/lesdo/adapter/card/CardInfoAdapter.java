package com.android.lesdo.adapter.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Post-detail list: only its comment row holder is named outside.
 */
public class CardInfoAdapter {

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
