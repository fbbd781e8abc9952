package com.android.lesdo.square;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.lesdo.R;
import com.android.lesdo.activity.TopicActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Click handler for the lower grid: an item with an id opens that topic's card list, one without
 * opens the topic screen.
 */
@NBSInstrumented
class SquareFragment$2
        implements AdapterView.OnItemClickListener {
    final SquareFragment this$0;

    SquareFragment$2(SquareFragment paramSableFragment) {
        this$0 = paramSableFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // Paired with onItemClickExit at the end; no branch returns in between.
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickEnter(paramView, paramInt, this);
        String topicIdStr = (String) ((Map) this.this$0.data_list.get(paramInt)).get("id");
        // An empty or missing id opens TopicActivity with 0 rather than a card list.
        if (TextUtils.isEmpty(topicIdStr)) {
            this.this$0.getActivity().startActivity(TopicActivity.startTopicActivity(this.this$0.getActivity(), 0));
        } else {
            this.this$0.startTopicCardListActivity(Long.parseLong(topicIdStr));
        }
        // Only positions 0 to 6 have an analytics event; clicks on later items are not counted.
        switch (paramInt) {
            case 0:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down1));
                break;
            case 1:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down2));
                break;
            case 2:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down3));
                break;
            case 3:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down4));
                break;
            case 4:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down5));
                break;
            case 5:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down6));
                break;
            case 6:
                MobclickAgent.onEvent(this.this$0.getContext(), this.this$0.getContext().getString(R.string.statistics_square_down7));
                break;
        }
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
    }
}
