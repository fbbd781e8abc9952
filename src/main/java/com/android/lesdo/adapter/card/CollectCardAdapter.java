/*
 * Binds common card items into the collect_card layout, reusing the base card binding and adding a
 * top marker image. TopicCardAdapter also calls createCollectHolder and createItemView directly to
 * build its card rows.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class CollectCardAdapter extends BaseCardAdapter<CommonCardItem> {

	public CollectCardAdapter(Context context) {
		super(context);
	}

	@Override
	CardViewHolder createViewHolder(int view_type,View v) {
		return createCollectHolder(view_type,v);
	}

	@Override
	View createItemView(int view_type, ViewGroup parent) {
		return inflater.inflate(R.layout.collect_card, null);
	}

	CollectCardHolder createCollectHolder(int view_type,View v) {
		return new CollectCardHolder(v);
	}
	
	@Override
	protected void bindItem(CardViewHolder holder, CommonCardItem item) {
		super.bindItem(holder, item);
		CollectCardHolder collectHolder=(CollectCardHolder)holder;
		int type=item.getType();
		// Type 7 shows both the top image and the top layout. Any other type hides only the image
		// and leaves topLayout as the base binding set it.
		if( type == 7 ){
			collectHolder.topImage.setVisibility(View.VISIBLE);
			collectHolder.topLayout.setVisibility(View.VISIBLE);
		}else{
			collectHolder.topImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adds the top marker image, looked up once from iv_top_card, to the base card holder.
	 */
	static class CollectCardHolder extends CardViewHolder{
		
		public final ImageView topImage;

		public CollectCardHolder(View v) {
			super(v);
			topImage=(ImageView) v.findViewById(R.id.iv_top_card);
		}
	}
}
