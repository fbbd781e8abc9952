/*
 * Binds a list of recharge products into RecyclerView rows that show the coin count, the price and
 * an optional discount badge, and highlights the one selected product. Tapping a row reports its
 * position to an optional listener, stores that row's product as the selection and redraws every
 * row, so only rows whose itunsGoodId matches the selection are highlighted. The adapter keeps the
 * list passed to its constructor by reference, and setGoogleData appends to that same list.
 */
package com.android.lesdo.googleplay.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.googleplay.model.GoogleRechargeListInfo.RechargeListBean;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class GoogleProductListAdapter extends RecyclerView.Adapter<GoogleProductListAdapter.GoogleProductViewHolder> {

    Activity activity;
    ArrayList<RechargeListBean> productInfos;
    /**
     * Rows are matched to this by itunsGoodId rather than by object identity; null means no row is
     * highlighted.
     */
    private RechargeListBean googleSelectProduct;//选中的商品product
    private OnItemClickListener mOnItemClickListener = null;//声明接口类

    public GoogleProductListAdapter(Activity activity, ArrayList<RechargeListBean> productInfos) {
        this.activity = activity;
        this.productInfos = productInfos;

    }

    /**
     * Appends rather than replaces, so passing the same items twice shows them twice;
     * notifyDataSetChanged then rebinds every row.
     */
    public void setGoogleData(ArrayList<RechargeListBean> productInfos) {

        this.productInfos.addAll(productInfos);
        notifyDataSetChanged();
    }

    @Override
    public GoogleProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters declared on the item layout's root are not
        // applied.
        GoogleProductViewHolder holder = new GoogleProductViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_coin_productlist, null));
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Ids simply follow position, so a row's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final GoogleProductViewHolder holder, int position) {

        // The position is kept in the tag so the click handler can read it back when the row is
        // tapped.
        holder.view.setTag(position);
        final RechargeListBean product = productInfos.get(position);
        if (product == null) {
            throw new RuntimeException("返回的product info为null");
        }

        // TextUtils.equals also treats two null ids as equal, so products with a null itunsGoodId
        // all match a selected product whose id is null.
        if (googleSelectProduct != null && TextUtils.equals(googleSelectProduct.itunsGoodId, product.itunsGoodId)) {//选中的充值商品，改变背景色
            holder.tv_price.setBackgroundResource(R.drawable.shape_green_fill_round2);
            holder.tv_price.setTextColor(activity.getResources().getColor(R.color.white));
            holder.iv_check.setVisibility(View.VISIBLE);
        } else {
            holder.tv_price.setBackgroundResource(R.drawable.shape_green_round2);
            holder.tv_price.setTextColor(activity.getResources().getColor(R.color.green));
            holder.iv_check.setVisibility(View.GONE);
        }

        // A null or empty coinDiscount hides both the discount text and the price_down image.
        if (TextUtils.isEmpty(product.coinDiscount)) {//不带折扣
            holder.tv_coinDiscount.setVisibility(View.GONE);
            holder.price_down.setVisibility(View.GONE);
        } else {//带折扣
            holder.tv_coinDiscount.setVisibility(View.VISIBLE);
            holder.price_down.setVisibility(View.VISIBLE);
            holder.tv_coinDiscount.setText(product.coinDiscount);
        }
        // The image is requested even when price_down has just been hidden.
        ImageLoaderHelper.getInstance(activity).loader.display(CommonHelper.buildCardUrlComma(product.picIdMD5), holder.price_down, ImageLoaderHelper.options());

        holder.tv_coin.setText("" + product.coinNum);
        // The float cast means a money value of 6 is shown as "6.0元".
        holder.tv_price.setText((float) product.money + "元");

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener is optional, and the selection below is updated whether or not one
                // is set.
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
                }
                googleSelectProduct = product;
                // A full refresh is needed so that the row highlighted before is redrawn without
                // the highlight.
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Both branches give the same result as size() alone.
        return productInfos.size() != 0 ? productInfos.size() : 0;
    }

    /**
     * Looks up each child view once, when the row is created, so binding does not repeat
     * findViewById.
     */
    class GoogleProductViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tv_coin;
        TextView tv_price;
        TextView tv_coinDiscount;
        ImageView iv_check;
        ImageView price_down;

        public GoogleProductViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            tv_coin = (TextView) itemView.findViewById(R.id.tv_coin);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_coinDiscount = (TextView) itemView.findViewById(R.id.tv_coinDiscount);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            price_down = (ImageView) itemView.findViewById(R.id.price_down);
        }
    }


    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


}
