/*
 * Card list adapter whose rows come from an ActionCardInflater built around the given listener.
 * BaseCardAdapter routes view creation and binding to that inflater, which reports taps on a
 * card's action icon back through OnActionClickListener.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.Context;

import com.android.lesdo.domain.card.CommonCardItem;

import java.util.ArrayList;

public class ActionCardAdapter extends BaseCardAdapter<ActionCardInflater, CommonCardItem> {


    @SuppressWarnings("unused")
    private static final String TAG = ActionCardAdapter.class.getSimpleName();


    public ActionCardAdapter(Context context, ArrayList<CommonCardItem> items, OnActionClickListener listener) {

        super(items, context, new ActionCardInflater<CommonCardItem>(context, listener));
    }

    public interface OnActionClickListener{
        public void onActionClick(CommonCardItem card);
    }


}
