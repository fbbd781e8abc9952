/*
 * A RecyclerView adapter for topic cards, with an optional topic header in front. When a topic is
 * set, position 0 becomes a header showing the topic name and counts, and every card moves down
 * one place; toDataPosition undoes that shift. A CollectCardAdapter held as the inflater creates
 * and binds the card rows, so they look and behave like collect cards.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.Topic;

import java.util.ArrayList;

public class TopicCardAdapter extends CardAdapter<CollectCardAdapter, CommonCardItem> {

	private static final String TAG = TopicCardAdapter.class.getSimpleName();

	private static final int VIEW_TYPE_TOPIC = 1;
	private static final int VIEW_TYPE_CARD = 2;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindViewHolder((BaseCardAdapter.CardViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createCardViewHolder(viewGroup, viewType);
	}

	private Topic topic;


	/**
	 * The CollectCardAdapter passed up becomes the inflater that the casts in createCardViewHolder
	 * and bindViewHolder rely on.
	 */
	public TopicCardAdapter( Context context,
							ArrayList<CommonCardItem> cards) {
		super(cards, context,new CollectCardAdapter(context));
	}


	/**
	 * A non-null topic adds a header row and shifts every card position by one. Null removes the
	 * header.
	 */
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	

	@Override    
	public int getItemCount() {
		// Example: 10 cards give 11 rows with a topic and 10 without one.
		return topic == null ? cards.size() : cards.size() + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && topic != null)
			return VIEW_TYPE_TOPIC;
		return VIEW_TYPE_CARD;
	}

	@Override
	public BaseCardAdapter.CardViewHolder createCardViewHolder(ViewGroup parent,
			int viewType) {
		if (viewType == VIEW_TYPE_TOPIC)
			return new TopicHolder(View.inflate(context,R.layout.card_topic, null));
		// Card rows pass view type 0 for both the layout and the holder, since CollectCardAdapter
		// ignores view_type.
		return ((CollectCardAdapter)inflater).createCollectHolder(0, ((CollectCardAdapter)inflater).createItemView(0, parent));
	}

	@Override
	public void bindViewHolder(BaseCardAdapter.CardViewHolder holder, int position) {
		// Dispatches by holder class. A TopicHolder gets the topic text, and a CollectCardHolder
		// gets the card at the shifted position. Example: with a topic, adapter position 3 binds
		// cards.get(2). The header counts are joined with resource suffixes and middle-dot
		// separators.
		if (holder instanceof TopicHolder) {
			if (topic != null) {
				((TopicHolder)holder).titleText2.setText(formatTopicName(topic.getTopicName()));
				((TopicHolder)holder).postedCountText.setText(topic.getPostedCount() + context.getString(R.string.topiclist_card_num) + " \u00b7 ");
				((TopicHolder)holder).userCountText.setText(topic.getUserCount() + context.getString(R.string.topiclist_card_add));
				((TopicHolder)holder).browseCountText2.setText(topic.getBrowseCount() + context.getString(R.string.topiclist_card_bower) + " \u00b7 ");
			}
		} else if (holder instanceof CollectCardAdapter.CollectCardHolder) {
			((CollectCardAdapter)inflater).bindItem(holder, cards.get(toDataPosition(position)));
		}
	}


	public static class TopicHolder extends BaseCardAdapter.CardViewHolder {

		TextView titleText2;

		TextView userCountText;

		TextView postedCountText;

		TextView browseCountText2;
		

		public TopicHolder(View v) {
			super(v);
			titleText2 = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);
			postedCountText = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_topic_postedcount);
			userCountText = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_topic_usercount);
			browseCountText2 = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_topic_brownscount);
		}

	}

	/**
	 * Inflates a new, unbound card_topic view for position 0 when a topic is set. Otherwise it
	 * returns convertView unchanged.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (position == 0 && topic != null)
			return View.inflate(context,R.layout.card_topic, null);
		return convertView;
	}

	/**
	 * Wraps the name in hash marks, so "travel" becomes "#travel#".
	 */
	private String formatTopicName(String baseName) {
		StringBuilder sb = new StringBuilder();
		sb.append("#").append(baseName).append("#");
		return sb.toString();
	}

	public int toDataPosition(int headerPosition) {
		return topic != null ? headerPosition - 1 : headerPosition;
	}
}
