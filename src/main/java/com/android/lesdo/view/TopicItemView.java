/*
 * Shows one hot topic as its name wrapped in hash marks, plus an optional count badge. Every
 * constructor inflates the same item layout and looks up both text views, which the two setters
 * then fill.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.lesdo.R;

public class TopicItemView extends FrameLayout {

    private TextView tv_topic_name;
    private TextView tv_topic_addcount;

    public TopicItemView(Context context) {
        super(context);
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hot_topic_item, this);
        tv_topic_name = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_topic_name);
        tv_topic_addcount = (TextView) findViewById(R.id.tv_topic_addcount);
    }

    public void setTopicName(String topicname) {
        tv_topic_name.setText(getTopicName(topicname));
    }

    /**
     * Only a positive count is shown; zero or a negative count hides the badge with GONE, so it
     * takes no space.
     */
    public void setAddCount(int addount){
        if(addount>0){
            tv_topic_addcount.setText(String.valueOf(addount));
            tv_topic_addcount.setVisibility(VISIBLE);
        }else{
            tv_topic_addcount.setVisibility(GONE);
        }
    }

    /**
     * Wraps the name in '#' on both sides, so "travel" becomes "#travel#"; a null name becomes
     * "#null#", because StringBuilder appends null as text.
     */
    private String getTopicName(String tName) {
        StringBuilder st = new StringBuilder();
        st.append("#").append(tName).append("#");
        return st.toString();
    }
}
