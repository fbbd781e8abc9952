/*
 * Shows a list of sent-gift records in RecyclerView rows. onCreateViewHolder inflates item_consume
 * into a GiftViewHolder that looks up its seven text views once. onBindViewHolder then copies the
 * matching fields of the record at that position into those views. The list is the caller's own
 * object, stored by reference, and a null list counts as empty.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.MineConsume;

import java.util.ArrayList;

public class GiftHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DEFAULT_VIEW_TYPE = 0;
    private static final String TAG = GiftHistoryAdapter.class.getSimpleName();

    /**
     * The initial empty list is replaced by the constructor argument, which may be null.
     */
    private ArrayList<MineConsume.SendGiftHistoryBean> gifts = new ArrayList<>();

    private Context context;

    public GiftHistoryAdapter(final Context context, final ArrayList<MineConsume.SendGiftHistoryBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches the row itself.
        View parentView = LayoutInflater.from(context).inflate(R.layout.item_consume, parent, false);
        return new GiftViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((GiftViewHolder)holder).giftName.setText(gifts.get(position).getGiftName());
        ((GiftViewHolder)holder).giftId.setText(gifts.get(position).getGiftId());
        ((GiftViewHolder)holder).giftPrice.setText(gifts.get(position).getGiftPrice());
        ((GiftViewHolder)holder).receiveUserId.setText(gifts.get(position).getReceiveUserId());
        ((GiftViewHolder)holder).giftAmount.setText(gifts.get(position).getGiftAmount());
        ((GiftViewHolder)holder).sendUserId.setText(gifts.get(position).getSendUserId());
        ((GiftViewHolder)holder).sendTime.setText(gifts.get(position).getSendTime());

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list and its size otherwise, so a null list shows no rows
        // instead of throwing.
        return gifts == null || gifts.size() == 0 ? 0 : gifts.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder{

        private final TextView giftName;
        private final TextView giftId;
        private final TextView giftPrice;
        private final TextView receiveUserId;
        private final TextView giftAmount;
        private final TextView sendUserId;
        private final TextView sendTime;

        /**
         * Each id is looked up once here, so binding does no view searches.
         */
        public GiftViewHolder(final View view) {
            super(view);
            this.giftName = view.findViewById(R.id.tv_gift_name);
            this.giftId = view.findViewById(R.id.tv_gift_id);
            this.giftPrice = view.findViewById(R.id.tv_gift_price);
            this.receiveUserId = view.findViewById(R.id.tv_receive_userId);
            this.giftAmount = view.findViewById(R.id.tv_gift_amount);
            this.sendUserId = view.findViewById(R.id.tv_send_userId);
            this.sendTime = view.findViewById(R.id.tv_send_time);

        }
    }
}
