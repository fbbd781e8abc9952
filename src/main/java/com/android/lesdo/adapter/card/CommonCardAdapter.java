/*
 * Binds generic card items into the common card layout on top of BaseCardAdapter. The base class's
 * hooks create the row view and its holder. bindItem adds two things to the base binding: a top
 * image shown only for type 7 items, and the title, which is hidden when empty.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;

public class CommonCardAdapter extends BaseCardAdapter<CommonCardItem> {

	public CommonCardAdapter(Context context) {
		super(context);
	}
	@Override
	public View createItemView(int position, ViewGroup parent) {
		// The layout is inflated without a parent, so its layout params come from the list when
		// the row is attached.
		return inflater.inflate(R.layout.common_card, null)  ;
	}
	public static class CommonCardViewHolder extends CardViewHolder{
		public final ImageView topImage;

		public CommonCardViewHolder(View v) {
			super(v);
			topImage = (ImageView)v.findViewById(R.id.iv_top_card);
		} 
	}

	public CommonCardViewHolder createHolder(int position, View v) {
		return new CommonCardViewHolder(v);
	}
	@Override
	public CardViewHolder createViewHolder(int position, View view) {
		return createHolder(position, view);
	}

	@Override
	public void bindItem(CardViewHolder holder, CommonCardItem item) {
		super.bindItem(holder, item);
		// The cast holds because createViewHolder goes through createHolder, whose return type is
		// CommonCardViewHolder.
		CommonCardViewHolder ccHolder = (CommonCardViewHolder) holder;
		if(item.getType() == 7){
			ccHolder.topImage.setVisibility(View.VISIBLE);
		}else{
			ccHolder.topImage.setVisibility(View.GONE);
		}
		
		String title = item.getTitle();
		if(TextUtils.isEmpty(title))
			ccHolder.titleText.setVisibility(View.GONE);
		else {
			ccHolder.titleText.setText(title);
			ccHolder.titleText.setVisibility(View.VISIBLE);
		}
	}

}
