/*
 * Lists the results of a red-envelope snatch: each row shows the avatar, user name, time
 * description and amount description from a LiveRedEnvelopeSnatchResultInfo.DataBean. The list is
 * supplied by reference through setDataBeans and read directly on each bind. A null list shows no
 * rows.
 */
package com.android.lesdo.live.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.live.model.LiveRedEnvelopeSnatchResultInfo;
import com.android.lesdo.util.CommonUtil;
import com.android.lesdo.util.ImageLoaderHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RedEnvelopeSnatchResultAdapter extends RecyclerView.Adapter<RedEnvelopeSnatchResultAdapter.ViewHolder> {


    /**
     * Null until setDataBeans is called; getItemCount treats null as an empty list.
     */
    private List<LiveRedEnvelopeSnatchResultInfo.DataBean> dataBeans;
    private int checkPosition;

    private Context mContext;
    private int count;

    private OnRedItemClickListener onRedItemClickListener;

    public OnRedItemClickListener getOnRedItemClickListener() {
        return onRedItemClickListener;
    }

    public void setOnRedItemClickListener(OnRedItemClickListener onRedItemClickListener) {
        this.onRedItemClickListener = onRedItemClickListener;
    }

    public List<LiveRedEnvelopeSnatchResultInfo.DataBean> getDataBeans() {
        return dataBeans;
    }

    public void setDataBeans(List<LiveRedEnvelopeSnatchResultInfo.DataBean> dataBeans) {
        // Stores the reference only; the caller must notify the adapter after replacing it.
        this.dataBeans = dataBeans;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RedEnvelopeSnatchResultAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_snatch_red_result, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The avatar URL is built from the user's picture MD5 id by CommonUtil.getImageUrl and
        // loaded into the circular image through the shared ImageLoaderHelper.
        ImageLoaderHelper.getInstance(mContext).imageLoader.displayImage(CommonUtil.getImageUrl(dataBeans.get(position).getUserPicIdMD5()), viewHolder.civHead, ImageLoaderHelper.getDisplayOptions());
        viewHolder.tvFir.setText(dataBeans.get(position).getUserName());
        viewHolder.tvSec.setText(dataBeans.get(position).getTimeDesc());
        viewHolder.tvMoney.setText(dataBeans.get(position).getGetDobiDesc());
    }


    @Override
    public int getItemCount() {
        // Guards the period before any data arrives, so the RecyclerView can lay out with an empty
        // list.
        if (dataBeans == null) {
            return 0;
        }
        return dataBeans.size();
    }

    /**
     * Caches the avatar and the three text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civHead;
        public TextView tvFir;
        public TextView tvSec;
        public TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            civHead = (CircleImageView) itemView.findViewById(R.id.circleImageView);
            tvFir = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_name);
            tvSec = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_time);
            tvMoney = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_money);
        }

    }


    /**
     * The callback parameter is the list model's DataBean, not the snatch-result DataBean this
     * adapter displays.
     */
    public interface OnRedItemClickListener {
        void onRedItemClick(LiveRedEnvelopeListInfo.DataBean dataBean);
    }

}
