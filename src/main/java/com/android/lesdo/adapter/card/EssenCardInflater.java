/*
 * Makes EssenCardAdapter's row building callable from outside: createView forwards to
 * createItemView, and createEssenHolder wraps the resulting view in this file's EssenCardHolder
 * subclass.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * EssenCardAdapter for MultiType rows (recommended cards): makes the row view and its holder.
 */
public class EssenCardInflater extends EssenCardAdapter {

    public EssenCardInflater(Context context) {
        super(context);
    }

    public View createView(int viewType, ViewGroup parent) {
        return createItemView(viewType, parent);
    }

    @Override
    public ViewHolder createEssenHolder(int viewType, View v) {
        return new ViewHolder(v);
    }

    public static class ViewHolder extends EssenCardHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
