/*
 * Binds the live red-envelope list, where each row shows the sender's avatar, their name joined to
 * the envelope title, and the bonus description. An item with isAllow 1 is drawn in the
 * "reachable" style. An item with isAllow 0 is drawn in a countdown style, and its holder is
 * recorded in myViewHolderList. Each call to notifyData walks those recorded holders: it writes
 * the seconds left until the item's start time, or switches the row to the reachable look once
 * that time has passed. Tapping the snatch icon or the row hands the bound DataBean to
 * OnRedItemClickListener. The params field is shared scratch space for layout-param edits.
 */
package com.android.lesdo.live.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.util.CommonUtil;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeListAdapter extends RecyclerView.Adapter<RedEnvelopeListAdapter.ViewHolder> {
    /**
     * Replaced by reference through setRedEnvelopeLists; the adapter never calls notify itself, so
     * the caller must refresh after swapping it.
     */
    protected List<LiveRedEnvelopeListInfo.DataBean> redEnvelopeLists = new ArrayList<>();
    private int checkPosition;
    /**
     * Holds the holders currently bound to isAllow 0 items. onBindViewHolder adds a holder at most
     * once and removes it when the holder is rebound to an isAllow 1 item, so notifyData only
     * touches countdown rows.
     */
    public final List<ViewHolder> myViewHolderList = new ArrayList<>();
    private OnRedItemNotifyDataClickListener onRedItemnotifyDataClickListener;

    private Context mContext;
    private int count;

    private OnRedItemClickListener onRedItemClickListener;
    /**
     * Reused by onBindViewHolder and setLayoutParamsPadding for every edit; it holds no state that
     * matters between calls.
     */
    private ViewGroup.MarginLayoutParams params;

    public RedEnvelopeListAdapter(Context context) {
        this.mContext = context;
    }

    public List<LiveRedEnvelopeListInfo.DataBean> getRedEnvelopeLists() {
        return redEnvelopeLists;
    }

    public void setRedEnvelopeLists(List<LiveRedEnvelopeListInfo.DataBean> redEnvelopeLists) {
        this.redEnvelopeLists = redEnvelopeLists;
    }

    public OnRedItemClickListener getOnRedItemClickListener() {
        return onRedItemClickListener;
    }

    public void setOnRedItemClickListener(OnRedItemClickListener onRedItemClickListener) {
        this.onRedItemClickListener = onRedItemClickListener;
    }

    public interface OnRedItemClickListener {
        void onRedItemClick(LiveRedEnvelopeListInfo.DataBean dataBean);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_red_envelopes_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ImageLoaderHelper.getInstance(mContext).imageLoader.displayImage(CommonUtil.getImageUrl(redEnvelopeLists.get(position).getUserPicIdMD5()), viewHolder.ivHead, ImageLoaderHelper.getDisplayOptions());
        viewHolder.tvFir.setText(redEnvelopeLists.get(position).getUserName() + "  " + redEnvelopeLists.get(position).getTitle());
        // Any isAllow value other than 1 or 0 leaves a recycled holder's previous styling in
        // place, and only the click listeners below are reset.
        if (redEnvelopeLists.get(position).getIsAllow() == 1) {
            viewHolder.constraintLayout.setBackgroundResource(R.drawable.bg_snatch_reachable_list);
            viewHolder.ivSnatch.setImageResource(R.drawable.icon_snatch_list);
            viewHolder.tvSec.setText(redEnvelopeLists.get(position).getBonusDesc());
            // Restores the 64×39dp head size with 2dp margins, undoing the full-height,
            // zero-margin layout that the countdown branch sets.
            setLayoutParamsPadding(viewHolder.ivHead);
            viewHolder.tv_timeTextView.setVisibility(View.GONE);
            // snatchMargins were captured from the inflated layout in the ViewHolder constructor,
            // so this undoes the countdown margins a recycled holder may still carry.
            params = (ViewGroup.MarginLayoutParams) viewHolder.ivSnatch.getLayoutParams();
            params.setMargins(viewHolder.snatchMargins[0], viewHolder.snatchMargins[1], viewHolder.snatchMargins[2], viewHolder.snatchMargins[3]);
            viewHolder.ivSnatch.setLayoutParams(params);
            // Without this removal, notifyData would keep rewriting a row that now shows a
            // reachable item.
            myViewHolderList.remove(viewHolder);

        } else if (redEnvelopeLists.get(position).getIsAllow() == 0) {
            viewHolder.constraintLayout.setBackgroundResource(R.drawable.bg_snatch_unreachable_list);
            viewHolder.ivSnatch.setImageResource(R.drawable.red_time_button);
            viewHolder.tv_timeTextView.setVisibility(View.VISIBLE);
            CommonUtil.formatTime(redEnvelopeLists.get(position).getStartTime());
            viewHolder.tvSec.setText(redEnvelopeLists.get(position).getBonusDesc());
            // The cast assumes ivHead sits directly in a ConstraintLayout; the result is kept in
            // the MarginLayoutParams field.
            params = (ConstraintLayout.LayoutParams) viewHolder.ivHead.getLayoutParams();
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            params.width = (int) CommonUtil.dpToPx(mContext.getResources(), 39);
            params.setMargins(0, 0, 0, 0);
            viewHolder.ivHead.setLayoutParams(params);

            params = (ViewGroup.MarginLayoutParams) viewHolder.ivSnatch.getLayoutParams();
            // setMargins takes pixel values, so these numbers are raw pixels, unlike the
            // dp-converted head width.
            params.setMargins(-1, 7, 13, 7);
            viewHolder.ivSnatch.setLayoutParams(params);
            // notifyData uses this stored position to look up the item's start time; only
            // countdown rows set it.
            viewHolder.setDataPosition(position);
            if (!myViewHolderList.contains(viewHolder)) {
                myViewHolderList.add(viewHolder);
            }
        }
        // Both listeners capture the position at bind time, and the item is read from the current
        // list when the click happens.
        viewHolder.ivSnatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (redEnvelopeLists.get(position) != null) {
                    onRedItemClickListener.onRedItemClick(redEnvelopeLists.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        viewHolder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (redEnvelopeLists.get(position) != null) {
                    onRedItemClickListener.onRedItemClick(redEnvelopeLists.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Sizes the view to 39dp wide and 64dp tall, with 2dp margins on the left, top and bottom and
     * none on the right.
     */
    private void setLayoutParamsPadding(View view) {
        params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.height = (int) CommonUtil.dpToPx(mContext.getResources(), 64);
        params.width = (int) CommonUtil.dpToPx(mContext.getResources(), 39);
        int margins = (int) CommonUtil.dpToPx(mContext.getResources(), 2);
        params.setMargins(margins, margins, 0, margins);
        view.setLayoutParams(params);
    }

    /**
     * Rewrites the tracked rows' views directly, without notifyItemChanged. A row that switches to
     * the reachable look stays in myViewHolderList until it is rebound.
     */
    public void notifyData() {
        LogUtil.debug("###  notifyData");
        for (int i = 0; i < myViewHolderList.size(); i++) {
            setTimeAndSettingLayout(i);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setTimeAndSettingLayout(int i) {
        long currentTime = System.currentTimeMillis();
        // Skips holders whose stored position no longer fits the list, for example after the list
        // was replaced by a shorter one.
        if (myViewHolderList.get(i).position >= redEnvelopeLists.size()) {
            return;
        }
        long finalTime = redEnvelopeLists.get(myViewHolderList.get(i).position).getStartTime();
        // The countdown runs only while the start time is in the future and the item still has
        // isAllow 0. Otherwise the row takes the reachable background, icon and head size, but its
        // snatch margins and tvSec are left as they were.
        if (finalTime > currentTime && redEnvelopeLists.get(myViewHolderList.get(i).position).getIsAllow() == 0) {

            // Integer division truncates: a start time 30,900 ms ahead shows "30s", and 900 ms
            // ahead shows "0s".
            String aa = (finalTime - currentTime) / 1000 + "s";
            myViewHolderList.get(i).tv_timeTextView.setText(aa);

        } else {
            myViewHolderList.get(i).tv_timeTextView.setVisibility(View.GONE);
            myViewHolderList.get(i).ivSnatch.setImageResource(R.drawable.icon_snatch_list);
            myViewHolderList.get(i).constraintLayout.setBackgroundResource(R.drawable.bg_snatch_reachable_list);
            setLayoutParamsPadding(myViewHolderList.get(i).ivHead);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0, which is the same as returning the size.
        if (redEnvelopeLists.size() == 0) {
            return 0;
        }
        return redEnvelopeLists.size();
    }

    /**
     * Caches the row's child views once per inflation. The position field is meaningful only after
     * a countdown bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public ImageView ivHead;
        public TextView tvFir;
        public TextView tvSec;
        public ImageView ivSnatch;
        public TextView tv_timeTextView;
        private int position;
        private int[] snatchMargins;

        public ViewHolder(View itemView) {
            super(itemView);
            constraintLayout = (ConstraintLayout) itemView.findViewById(com.lesdo.sns.playstore.R.id.cl_red_envleope_list);
            ivHead = (ImageView) itemView.findViewById(com.lesdo.sns.playstore.R.id.iv_red_envelope_list_head);
            tvFir = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_red_list_fir);
            tvSec = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_red_list_sec);
            ivSnatch = (ImageView) itemView.findViewById(R.id.iv_red_envelope_list_snatch);
            tv_timeTextView = (TextView) itemView.findViewById(R.id.tv_timeTextView);
            // Reads the snatch icon's margins before any bind changes them, so the reachable
            // branch can later restore the layout's own values.
            ViewGroup.MarginLayoutParams snatchParams = (ViewGroup.MarginLayoutParams) ivSnatch.getLayoutParams();
            snatchMargins = new int[]{snatchParams.leftMargin, snatchParams.topMargin, snatchParams.rightMargin, snatchParams.bottomMargin};
        }

        private void setDataPosition(int position) {
            this.position = position;
        }

    }

    /**
     * Single-method callback that can be registered through setOnRedItemNotifyDataClickListener.
     */
    public interface OnRedItemNotifyDataClickListener {
        void notifyData();
    }

    public void setOnRedItemNotifyDataClickListener(OnRedItemNotifyDataClickListener onRedItemnotifyDataClickListener) {
        this.onRedItemnotifyDataClickListener = onRedItemnotifyDataClickListener;
    }
}
