/*
 * Builds and binds card rows for ActionCardAdapter. createViewHolder inflates the common card
 * layout into an ActionCardViewHolder. bindCard runs the base binding, toggles the top image by
 * card type, shows the action icon and wires its tap to the listener. The listener is set only
 * through the two-argument constructor; with the one-argument form it stays null and taps do
 * nothing.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ActionCardInflater<CommoncardItem> extends CardInflater {

    /**
     * Null unless supplied by the two-argument constructor, and checked again on every tap rather
     * than at bind time.
     */
    ActionCardAdapter.OnActionClickListener listener;

    public ActionCardInflater(Context context) {
        super(context);
    }

    public ActionCardInflater(Context context, ActionCardAdapter.OnActionClickListener listener) {
        this(context);
        this.listener = listener;
    }


    @Override
    public void bindCard(CardRecyclerAdapter.CardViewHolder holder, final CommonCardItem item) {

        super.bindCard(holder, item);

        if (holder == null)
            return;

        if (holder instanceof ActionCardViewHolder) {

            ActionCardViewHolder actionHolder = (ActionCardViewHolder) holder;

            // the top image is only shown for cards of type 6
            if (item.getType() == 6) {
                actionHolder.topImage.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because holders are recycled; without this, a row reused from
                // a type 6 card would keep showing the top image.
                actionHolder.topImage.setVisibility(View.GONE);
            }
            actionHolder.actionIcon.setVisibility(View.VISIBLE);

            // A new listener replaces the previous one on each bind, so the captured item is
            // always the card most recently bound to this holder.
            actionHolder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (listener != null) {

                        listener.onActionClick(item);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }

    }

    @Override
    public CardRecyclerAdapter.CardViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        // The view type and parent are ignored, so every holder this inflater creates is an
        // ActionCardViewHolder and the instanceof branch in bindCard applies to it.
        return new ActionCardViewHolder(inflater.inflate(R.layout.common_card, null));
    }


    static class ActionCardViewHolder extends CardRecyclerAdapter.CardViewHolder {
        public final ImageView topImage;

        public ActionCardViewHolder(View row) {
            super(row);

            topImage = (ImageView) row.findViewById(R.id.iv_top_card);
        }
    }

}
