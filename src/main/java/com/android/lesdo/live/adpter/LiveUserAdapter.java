/*
 * Binds a horizontal list of live-room users, each showing an avatar, a level number, a crown and
 * a gradient tinted by level. Styling is looked up through UserLevelHelper for each user's level.
 * A tap is reported to an optional listener with that user's record. Only the first 30 users of
 * the list are shown.
 */
package com.android.lesdo.live.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.level.UserLevelHelper;
import com.android.lesdo.live.model.LiveUserList;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class LiveUserAdapter extends RecyclerView.Adapter<LiveUserAdapter.LiveUserViewHolder> {
    private final Context context;
    /**
     * Held by reference; count and binding read it live, so callers change it and then notify the
     * adapter.
     */
    private final List<LiveUserList> userInfos;


    public LiveUserAdapter(final Context context, List<LiveUserList> userInfos) {
        this.userInfos = userInfos;
        this.context = context;

    }

    public void setOnLiveUserClickListener(OnLiveUserClickListener onLiveUserClickListner) {
        this.onLiveUserClickListner = onLiveUserClickListner;
    }

    public interface OnLiveUserClickListener {
        void onLiveUserClick(LiveUserList userInfo);

    }

    /**
     * May stay null; the click handler reads it at tap time, so a listener set after binding still
     * receives taps.
     */
    public OnLiveUserClickListener onLiveUserClickListner;

    @Override
    public LiveUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's layout params come from the RecyclerView rather
        // than the XML root.
        View view = View.inflate(context, R.layout.item_scroll_live_user_view, null);
        return new LiveUserViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LiveUserViewHolder holder, final int position) {
        final LiveUserList liveUserInfo = userInfos.get(position);
        String imgUrl = CommonHelper.getImageUrl(liveUserInfo.uHeadMD5);
        ImageLoader.instance.load(imgUrl, holder.imageView, true);
        // mutate() detaches this background from state shared with other inflated rows, so setting
        // level colors here does not recolor every row.
        GradientDrawable background = (GradientDrawable) holder.rl_header.getBackground().mutate();
        background.setColors(UserLevelHelper.INSTANCE.getUserHeaderBgColors(liveUserInfo.userLevel));
        // Builds a separate copy from the tinted state and installs it, so each row owns its own
        // gradient.
        Drawable drawable = background.getConstantState().newDrawable().mutate();
        holder.rl_header.setBackground(drawable);
        holder.tv_user_level.setText(String.valueOf(liveUserInfo.userLevel));
        // setLetterSpacing only exists from API 21, so older devices keep default spacing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            holder.tv_user_level.setLetterSpacing(-0.1f);
        }
        holder.tv_user_level.setBackground(UserLevelHelper.INSTANCE.getUserHeaderLevelNumBg(liveUserInfo.userLevel));
        holder.iv_head_crown.setImageDrawable(UserLevelHelper.INSTANCE.getUserHeaderCrown(liveUserInfo.userLevel, false));
        //设置点击事件
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (onLiveUserClickListner != null) {
                    onLiveUserClickListner.onLiveUserClick(liveUserInfo);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the visible users at 30, e.g. 45 users bind only indices 0 to 29, and 12 users show
        // all 12.
        int size = userInfos.size();
        if (size <= 30) {
            return size;
        } else {
            return 30;
        }
    }

    /**
     * Holds the row's views once per holder, so binding does no lookups.
     */
    static class LiveUserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final View view;
        private final RelativeLayout rl_header;
        private final TextView tv_user_level;
        private final ImageView iv_head_crown;

        public LiveUserViewHolder(View view) {
            super(view);
            this.view = view;
            imageView = (ImageView) view.findViewById(R.id.image_view);
            iv_head_crown = (ImageView) view.findViewById(R.id.iv_head_crown);
            rl_header = (RelativeLayout) view.findViewById(R.id.rl_header);
            tv_user_level = (TextView) view.findViewById(R.id.tv_user_level);
        }
    }


}
