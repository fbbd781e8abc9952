/*
 * Lists topics in a BaseAdapter, each row showing the name wrapped in # signs, a recommend icon
 * for recommended topics, and a selected or normal style. A topic counts as selected when any
 * entry in selectedTopics has the same id, so selection matches by id, not by object. Both
 * constructors cast the context to Activity to read the display metrics, so it must be an
 * Activity.
 */
package com.android.lesdo.adapter.topic;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.util.LogUtil2;

import java.util.ArrayList;

public class TopicSelectAdapter extends BaseAdapter{
	private static final String TAG = TopicSelectAdapter.class.getSimpleName();
	
	private final Context context;
	private final ArrayList<Topic> topics;
	/**
	 * Kept by reference from the second constructor, or a new empty list in the first. Changes to
	 * it show the next time a row is built.
	 */
	private final ArrayList<Topic> selectedTopics;
	private final DisplayMetrics metrics;

	public TopicSelectAdapter(Context context, ArrayList<Topic> topics) {
		this.context = context;
		this.topics = topics;
		this.selectedTopics = new ArrayList<Topic>();
		
		// Filled from the default display and read only by dpToPx.
		this.metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	public TopicSelectAdapter(Context context, ArrayList<Topic> topics,ArrayList<Topic> selectedTopics) {
		this.context = context;
		this.topics = topics;
		this.selectedTopics = selectedTopics;
		
		this.metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int arg0) {
		return topics.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TopicViewHolder holder = null;
		View view = arg1;
		// A recycled view is reused only when its tag is a TopicViewHolder. Otherwise a new row is
		// inflated and tagged.
		if (view != null && view.getTag() != null && (view.getTag() instanceof TopicViewHolder)) {
			holder = (TopicViewHolder) view.getTag();
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.topic_select_item, null, false);
			holder = new TopicViewHolder(view);
			view.setTag(holder);
		}

		Topic topic = topics.get(arg0);
		String name = formatTopicName(topic.getTopicName());
		holder.nameView.setText(name);
		if (topic.isRecommd()) {
			holder.recommendIcon.setVisibility(View.VISIBLE);
		} else{
			holder.recommendIcon.setVisibility(View.GONE);
		}
		// Both branches set the text color and background, so a recycled row never keeps the
		// previous topic's style.
		if (isTopicSelected(topic.get_id())) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.green));
			holder.nameView.setBackgroundResource(R.drawable.topic_select_selected);
		}else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.prompt));
			holder.nameView.setBackgroundResource(R.drawable.topic_select_normal);
		}
		return view;
	}
	/**
	 * Example: news becomes #news#.
	 */
	private String formatTopicName(String topicName) {
		StringBuilder b = new StringBuilder();
		b.append("#").append(topicName).append("#");

		return b.toString();
	}
	
	static class TopicViewHolder {
		final TextView nameView;
		final ImageView recommendIcon;
		public TopicViewHolder(View view) {
			this.nameView = (TextView) view.findViewById(R.id.tv_topic_name);
			this.recommendIcon = (ImageView) view.findViewById(R.id.iv_re_topic);
		}
	}

	/**
	 * Linear scan on ids. For example, id 7 is selected if any entry's get_id() equals 7, and an
	 * empty list gives false. It logs the list size and the id on every call, which happens once
	 * per row bind.
	 */
	public boolean isTopicSelected(long id) {
		LogUtil2.log(TAG, "selectedTopics size" + selectedTopics.size());
		LogUtil2.log(TAG, "selectedTopics is " + id);
		for (Topic topic : selectedTopics) {
			if (topic.get_id() == id) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Rounds to the nearest pixel. With density 2.0, 10 dp gives (int)(20 + 0.5) = 20. With
	 * density 1.5, 3 dp gives (int)(4.5 + 0.5) = 5.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * metrics.density + 0.5f);
	}

}
