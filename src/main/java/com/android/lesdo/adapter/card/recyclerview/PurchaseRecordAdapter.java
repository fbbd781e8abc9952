/*
 * Shows purchase records, one row per order, and lets the user copy an order number.
 * onCreateViewHolder inflates item_purchase into a PurchaseViewHolder. onBindViewHolder fills its
 * text fields from the record at that position, maps the numeric order status to a paid or unpaid
 * label and sets a copy button listener. The record list is held by reference, and a null list
 * counts as empty.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.MinePurchase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class PurchaseRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int DEFAULT_VIEW_TYPE = 0;
    private static final String TAG = PurchaseRecordAdapter.class.getSimpleName();

    /**
     * Replaced by the constructor argument, which may be null; getItemCount handles that case.
     */
    private ArrayList<MinePurchase.PurchaseRecordBean> purchases = new ArrayList<>();

    private Context context;

    public PurchaseRecordAdapter(final Context context, final ArrayList<MinePurchase.PurchaseRecordBean> purchases) {
        this.context = context;
        this.purchases = purchases;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.item_purchase, parent, false);
        return new PurchaseViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((PurchaseViewHolder)holder).orderNumber.setText(purchases.get(position).getOrderNum());
        ((PurchaseViewHolder)holder).commodityName.setText(purchases.get(position).getCommodityName());
        ((PurchaseViewHolder)holder).money.setText(purchases.get(position).getMoney());
        ((PurchaseViewHolder)holder).purchaseTime.setText(purchases.get(position).getPurchaseTime());
        ((PurchaseViewHolder)holder).payWay.setText(purchases.get(position).getPayWay());
        ((PurchaseViewHolder)holder).serialNumber.setText(purchases.get(position).getSerialNumber());
        ((PurchaseViewHolder)holder).orderNumber.setText(purchases.get(position).getOrderNum());

        // Only status 0 counts as unpaid; every other value, for example 1 or 2, shows the paid
        // label.
        if (purchases.get(position).getOrderStatus() == 0)
            ((PurchaseViewHolder)holder).orderStatus.setText("未支付");
        else
            ((PurchaseViewHolder)holder).orderStatus.setText("已支付");

        ((PurchaseViewHolder)holder).copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NBSEventTraceEngine enter and exit calls bracket the click body so the click
                // is traced from start to end.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number as plain text labelled "Label" to the system clipboard,
                // where it can be pasted elsewhere; a long toast then confirms the copy.
                ClipData clipData = ClipData.newPlainText("Label", purchases.get(position).getOrderNum());
                cmb.setPrimaryClip(clipData);
                Toast.makeText(context, "订单号复制成功", Toast.LENGTH_LONG).show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list and its size otherwise.
        return purchases == null || purchases.size() == 0 ? 0 : purchases.size();
    }

    static class PurchaseViewHolder extends RecyclerView.ViewHolder{

        private final TextView orderNumber;
        private final TextView purchaseTime;
        private final TextView commodityName;
        private final TextView money;
        private final TextView orderStatus;
        private final TextView payWay;
        private final TextView serialNumber;
        private final Button copyButton;

        public PurchaseViewHolder(final View view) {
            super(view);
            this.orderNumber = view.findViewById(R.id.tv_order_numr);
            this.purchaseTime = view.findViewById(R.id.tv_purchase_time);
            this.commodityName = view.findViewById(R.id.tv_commodity_name);
            // This one id comes from the com.lesdo.sns.playstore resource class instead of the
            // app's own R.
            this.money = view.findViewById(com.lesdo.sns.playstore.R.id.tv_money);
            this.orderStatus = view.findViewById(R.id.tv_order_status);
            this.payWay = view.findViewById(R.id.tv_pay_way);
            this.serialNumber = view.findViewById(R.id.tv_serial_number);
            this.copyButton = view.findViewById(R.id.copy);
        }
    }
}
