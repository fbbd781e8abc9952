/*
 * Default card inflater. It inflates the common card layout into a plain CardViewHolder and binds
 * it with the CardRecyclerAdapter logic alone. It also stores an optional slider click listener in
 * a protected field that subclasses can reach.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.norvarix.quicknews.wedget.viewimage.slider.BaseSlider;

public class CardInflater extends CardRecyclerAdapter<CommonCardItem, CardRecyclerAdapter.CardViewHolder> {

    protected BaseSlider.OnSliderClickListener sliderClickListener;

    public CardInflater(Context context) {
        super(context);
    }

    public void setSliderClickListener(BaseSlider.OnSliderClickListener sliderClickListener) {
        this.sliderClickListener = sliderClickListener;
    }

    @Override
    public void bindCard(CardViewHolder holder, CommonCardItem item) {

        super.bindCard(holder, item);

    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        // The view type and parent are ignored, and the layout is inflated with a null parent.
        return new CardViewHolder(inflater.inflate(R.layout.common_card, null));
    }
}
