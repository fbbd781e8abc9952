package com.android.lesdo.live.ui;

/**
 * Tells the chat adapter how many row types there are and which holder class shows a row.
 */
public interface TAdapterDelegate {

    int getViewTypeCount();

    Class<? extends TViewHolder> viewHolderAtPosition(int position);

    boolean enabled(int position);
}
