/*
 * A RecyclerView that keeps only the last decoration passed to its addItemDecoration override,
 * removing the one it stored before attaching the new one.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ChildRecyclerView extends RecyclerView{

    public ChildRecyclerView(Context context) {
        super(context);
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private RecyclerView.ItemDecoration mItemDecoration;


    @Override
    public void addItemDecoration(ItemDecoration decor) {

        // Removing the stored decoration first means repeated calls replace the previous
        // decoration instead of stacking it.
        if(mItemDecoration != null) {
            removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = decor;
        super.addItemDecoration(decor);
    }
}
