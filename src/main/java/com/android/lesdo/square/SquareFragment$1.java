package com.android.lesdo.square;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.lesdo.R;
import com.android.lesdo.activity.NewCommunityActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Click handler for the upper grid: positions 0 and 1 open fixed screens, and 2 and 3 open a
 * topic.
 */
@NBSInstrumented
class SquareFragment$1
        implements AdapterView.OnItemClickListener {
    final SquareFragment this$0;

    SquareFragment$1(SquareFragment paramSableFragment) {
        this$0 = paramSableFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Every path falls through to onItemClickExit below, so no branch returns early.
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickEnter(paramView, paramInt, this);
        // Read for every position, so data_list_up needs an entry at each clickable position even
        // where the id goes unused.
        String topicIdStr = (String) ((Map) this.this$0.data_list_up.get(paramInt)).get("id");
        if (((paramInt == 2) || (paramInt == 3)) && (!TextUtils.isEmpty(topicIdStr))) {
            this.this$0.startTopicCardListActivity(Long.parseLong(topicIdStr));
        }

        if (paramInt == 0) {
            this.this$0.getActivity().startActivity(NewCommunityActivity.startNewCardActivity(this.this$0.getActivity()));
        }
        if (paramInt == 1) {
            // Clears the stored flag and hides the badge before leaving, so the marker stays gone
            // when the screen is shown again.
            this.this$0.getActivity().getSharedPreferences("lesdo", 0).edit().putBoolean("isShowRecomment", false).apply();
            paramView.findViewById(R.id.iv_recomment).setVisibility(View.GONE);
            this.this$0.getActivity().startActivity(RecommentCardActivity.startRecommentCardActivity(this.this$0.getActivity()));
        }

        // One analytics event per position; positions past 3 send none.
        switch (paramInt) {
            case 0:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_up1));
                break;
            case 1:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_up2));
                break;
            case 2:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_up3));
                break;
            case 3:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_up4));
                break;
        }
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
    }
}
