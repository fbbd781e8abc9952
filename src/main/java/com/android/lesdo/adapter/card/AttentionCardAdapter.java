/*
 * Binds the attention-style card row. createItemView inflates attention_card, createViewHolder
 * wraps it in a ContinueHolder that finds the continue line, pre-title, continue text and continue
 * icon, and bindItem sets those views from the card's type and continue count. bindItem then
 * passes the holder on to the base adapter's bindItem.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.util.CommonHelper;

public class AttentionCardAdapter extends BaseCardAdapter<CommonCardItem> {
    public static class ContinueHolder extends CardViewHolder{
        public final RelativeLayout continueLine;
        public final TextView preTitle;
        public final TextView hasContinue;
        public final ImageView continueIcon2;
        public ContinueHolder(View view){
            super(view);
            continueLine = (RelativeLayout)view.findViewById(R.id.rel_line_continue_one);
            preTitle = (TextView)view.findViewById(R.id.tv_pre_title);
            hasContinue = (TextView)view.findViewById(R.id.tv_has_continue);
            continueIcon2 = (ImageView)view.findViewById(R.id.iv_card_continue);
        }
    }
    @Override
    public CardViewHolder createViewHolder(int viewType, View convertView) {
        // Every view type gets the same ContinueHolder, because newHolder ignores viewType.
        return newHolder(viewType, convertView);
    }

    public AttentionCardAdapter( Context context) {
        super(context);
    }

    @Override
    public View createItemView(int viewType, ViewGroup parent) {
        // Inflating with no parent means the layout_ attributes on the root of attention_card are
        // not applied against a container.
        return inflater.inflate(R.layout.attention_card, null);
    }
    public ContinueHolder newHolder(int viewType, View convertView){
        ContinueHolder holder = new ContinueHolder(convertView);
        return holder;
    }

    @Override
    public void bindItem(CardViewHolder holder, CommonCardItem item) {
        // A null holder returns at once, without calling super.bindItem.
        if(holder==null){
            return;
        }
        // Holders of any other class skip the type and count logic and go straight to
        // super.bindItem.
        if(holder instanceof ContinueHolder){
            ContinueHolder continueHolder = (ContinueHolder)holder;
            int type = item.getType();
            // Types 4 and 9 differ only in the pre-title and the padding of hasContinue. Type 9
            // shows the pre-title with no padding, and type 4 hides it and pads 15dp left and 10dp
            // bottom. The continue line is hidden for every type.
            if(type==4||type==9){
                continueHolder.continueLine.setVisibility(View.GONE);
                if(type==9){
                    continueHolder.preTitle.setVisibility(View.VISIBLE);
                    continueHolder.hasContinue.setPadding(0,0,0,0);
                    continueHolder.continueIcon2.setVisibility(View.VISIBLE);
                }else{
                    continueHolder.preTitle.setVisibility(View.GONE);
                    continueHolder.hasContinue.setPadding(CommonHelper.dpToPx(context,15),0,0,CommonHelper.dpToPx(context,10));
                    continueHolder.continueIcon2.setVisibility(View.VISIBLE);
                }
            }else{
                continueHolder.continueLine.setVisibility(View.GONE);
            }
            // This runs after the type branch, so the continue count sets the icon's final
            // visibility. A count of 0 or less hides it even for types 4 and 9.
            int count = item.getContinueNum();
            if(count > 0){
                continueHolder.continueIcon2.setVisibility(View.VISIBLE);
            }else{
                continueHolder.continueIcon2.setVisibility(View.GONE);
            }
            // The title shows only when the count is exactly 0. A negative count hides both the
            // title and the icon.
            if(count==0){
                continueHolder.titleText.setVisibility(View.VISIBLE);
            }else{
                continueHolder.titleText.setVisibility(View.GONE);
            }
        }
        // Runs last for every non-null holder, after the visibility changes above.
        super.bindItem(holder, item);

    }

}
