/*
 * Card list adapter that pairs BaseCardAdapter with a TypedCardInflater, so rows get the base card
 * binding plus a top image shown only for cards of type 6.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public class TypedCardAdapter extends BaseCardAdapter<TypedCardInflater, CommonCardItem> {

    @SuppressWarnings("unused")
    private static final String TAG = TypedCardAdapter.class.getSimpleName();

    public TypedCardAdapter(Context context, ArrayList<CommonCardItem> items) {
        super(items, context, new TypedCardInflater<CommonCardItem>(context));
    }

    public void setQuery(String query) {
    }

}
