/*
 * Binds DataItem records to rows of the item_attention layout for a list view. The list given to
 * the constructor is the same one handed to ArrayAdapter, and add, clear and getItem are routed to
 * it through addItem, clear and getDataItem. getView reuses each row through a holder cached in
 * the view tag, then fills the name, sign, avatar, sexual icon, VIP and member badges, an unread
 * background and, depending on mode, a focus-state label or a distance/time line. It reads mode,
 * source and unreadCount on every bind, so set them before the list draws or refresh the list
 * afterwards.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.view.DataItem;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.List;

import org.json.JSONObject;

public class AttentionListAdapter extends ArrayAdapter {
	private final Context context;
	/**
	 * Rows at positions below this value get the unread background colour.
	 */
	private int unreadCount;// 未读个数
	
	/**
	 * One listener shared by every row's attention-state label; the clicked view's tag holds that
	 * row's DataItem.
	 */
	private View.OnClickListener clickListener;
	
	/**
	 * The same list object passed to the superclass, so changes made through it or through this
	 * adapter are seen by both.
	 */
	public List<DataItem> items;
	
	/**
	 * Passed to MemberImageView.setMemberClickListener when a row's user is a member.
	 */
	private String source;//查看会员详细信息来源
	/**
	 * Only 3, which shows the focus-state label, and 6, which shows the distance and time line,
	 * change the row; any other value hides both.
	 */
	private int mode;
	
	@Override
	public void add(Object object) {
		addItem((DataItem) object);
	}
	
	@Override
	public Object getItem(int position) {
		return getDataItem(position);
	}

	public AttentionListAdapter(Context context, List<DataItem> items, View.OnClickListener listener) {
		// Resource id 0 is never used for inflation because getView inflates its own layout.
		super(context, 0, items);
		this.context = context;
		this.items = items;

		this.items = items;
		
		this.clickListener = listener;
	}
	
	public void setSource(String from) {
		this.source = from;
	}
	
	public void setMode(final int mode)	{
		this.mode = mode;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void addItem(DataItem item) {
		items.add(item);
	}

	@Override
	public void clear() {
		items.clear();
	}

	public DataItem getDataItem(int position) {
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AttentionViewHolder holder;
		View vi = convertView;

		// A new row is inflated and its views are looked up once; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			vi = LayoutInflater.from(context).inflate(R.layout.item_attention,
					null);
			holder = new AttentionViewHolder(vi);
			vi.setTag(holder);
		} else {
			holder = (AttentionViewHolder) vi.getTag();
		}
		DataItem item = getDataItem(position);

		holder.nameText.setText(item.mBaseInfo.name);

		holder.signText.setText(item.mBaseInfo.sign);

		String pid = item.mBaseInfo.getUserPid();
		ImageLoaderHelper
				.getInstance(context)
				.imageLoader
				.displayImage(CommonHelper.buildListImageUrl(pid), holder.avatarImage,
						ImageLoaderHelper.getInstance(context)
								.displayOptions);
		// Codes "1" to "5" each pick their own drawable. Any other value, including null, which
		// TextUtils.equals accepts, gets sex_unselect. Every branch sets an image, so a recycled
		// row never keeps the previous user's icon.
		if (TextUtils.equals("1", item.mBaseInfo.sexual)) {
			holder.sexIcon.setImageResource(R.drawable.sex_list_t);
		} else if (TextUtils.equals("2", item.mBaseInfo.sexual)) {
			holder.sexIcon.setImageResource(R.drawable.sex_list_p);
		} else if (TextUtils.equals("3", item.mBaseInfo.sexual)) {
			holder.sexIcon.setImageResource(R.drawable.sex_list_h);
		} else if (TextUtils.equals("4", item.mBaseInfo.sexual)) {
			holder.sexIcon.setImageResource(R.drawable.sex_list_bi);
		} else if (TextUtils.equals("5", item.mBaseInfo.sexual)) {
			holder.sexIcon.setImageResource(R.drawable.sex_list_ser);
		} else {
			holder.sexIcon.setImageResource(R.drawable.sex_unselect);
		}
		
		loadVipIcon(item, holder.vipIcon);
		bindMemberInfo(item, holder.memberIcon, source);

		// For example, with unreadCount 3, positions 0, 1 and 2 get the unreadbg colour and the
		// rest white. Both branches set the colour because rows are recycled.
		if (position < unreadCount) {
			holder.unreadIcon.setVisibility(View.GONE);
			holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.unreadbg));
		} else {
			holder.unreadIcon.setVisibility(View.GONE);
			holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		// 关注，粉丝，互相关注
		if (mode == 3 && item.mBaseInfo.focusType == 1) {
			holder.attentionStateText.setVisibility(View.VISIBLE);
			holder.attentionStateText.setText(context.getResources().getText(R.string.already_focused));
		} else if (mode == 3 && item.mBaseInfo.focusType == 3) {
			holder.attentionStateText.setVisibility(View.VISIBLE);
			holder.attentionStateText.setText(context.getResources().getText(R.string.foucus_each_other));
		} else {
			holder.attentionStateText.setVisibility(View.GONE);
		}
		
		// 距离和时间
		if (mode == 6) {
			StringBuilder sBuilder = new StringBuilder();
			if (!TextUtils.isEmpty(item.mSocialInfo.distance) && !TextUtils.isEmpty(item.mSocialInfo.latestTime)) {
				sBuilder.append(item.mSocialInfo.distance).append("").append(item.mSocialInfo.latestTime);
			} else if (!TextUtils.isEmpty(item.mSocialInfo.distance)) {
				sBuilder.append(item.mSocialInfo.distance);
			} else if (!TextUtils.isEmpty(item.mSocialInfo.latestTime)) {
				sBuilder.append(item.mSocialInfo.latestTime);
			}
			holder.distanceText.setVisibility(View.VISIBLE);
			holder.distanceText.setText(sBuilder.toString());
		} else {
			holder.distanceText.setVisibility(View.GONE);
		}

		// The tag lets the shared clickListener find which DataItem the clicked label belongs to.
		holder.attentionStateText.setTag(item);
		holder.attentionStateText.setOnClickListener(clickListener);

		return vi;
	}

	/**
	 * The badge is shown only when the VIP type name is non-empty and isVip parses to 1; the
	 * empty-name check short-circuits, so parseInt runs only when a name exists. A null or
	 * non-numeric isVip throws NumberFormatException, which is caught and printed, leaving the
	 * badge's visibility as the last bind set it. The picture id is put into a JSONObject and read
	 * back through JsonHelper before the card URL is built.
	 */
	private void loadVipIcon(DataItem item, ImageView vipIV) {
		try {
			String isVIP = item.mBaseInfo.getIsVip();
			String vipUserTypeName = item.mBaseInfo.getVipUserTypeName();
			String isVivipTypePicId = item.mBaseInfo.getIsVivipTypePicId();
			String vipTypePicIdMD5 = item.mBaseInfo.getVipTypePicIdMD5();
			JSONObject json = new JSONObject();
			json.put("vipTypePicId", isVivipTypePicId);
			json.put("vipTypePicIdMD5", vipTypePicIdMD5);
			if (!TextUtils.isEmpty(vipUserTypeName) && Integer.parseInt(isVIP) == 1) {
				vipIV.setVisibility(View.VISIBLE);
				ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
						CommonHelper.buildCard160Url(JsonHelper.getInstance(null).getString(json, "vipTypePicId")),
						vipIV, ImageLoaderHelper.getDefaultOptions());
			} else {
				vipIV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * Members get the badge and a click listener tied to source. The context is cast to Activity,
	 * so this adapter must be built with an Activity.
	 */
	private void bindMemberInfo(DataItem item, MemberImageView memberIconIV, final String source) {
		if (item.mBaseInfo.isMember()) {
			memberIconIV.updateVipIcon(true, item.mBaseInfo.isMaxVip,
					item.mBaseInfo.memberLevel);
			memberIconIV.setMemberClickListener(source, (Activity)context);
		} else {
			memberIconIV.updateVipIcon(false, item.mBaseInfo.isMaxVip, item.mBaseInfo.memberLevel);
		}
	}
	
	/**
	 * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
	 */
	private static class AttentionViewHolder {
		public AttentionViewHolder(View vi) {
			avatarImage = (ImageView) vi
					.findViewById(com.lesdo.sns.playstore.R.id.data_list_image);
			memberIcon = (MemberImageView) vi
					.findViewById(R.id.iv_isMember);
			nameText = (TextView) vi.findViewById(R.id.nameTV);
			vipIcon = (ImageView) vi.findViewById(R.id.vipIconIV);
			mainLayout = vi.findViewById(R.id.rel_main);
			sexIcon = (ImageView) vi.findViewById(R.id.data_list_sexual);
			signText = (TextView) vi.findViewById(com.lesdo.sns.playstore.R.id.signTV);
			unreadIcon = (ImageView) vi.findViewById(R.id.iv_unread);
			attentionStateText = (TextView) vi.findViewById(R.id.tv_attention_state);
			distanceText = (TextView) vi.findViewById(R.id.tv_distance_and_time);
		}

		final ImageView unreadIcon;
		final TextView nameText;
		final MemberImageView memberIcon;
		final ImageView vipIcon;
		final View mainLayout;
		final ImageView sexIcon;
		final TextView signText;
		final ImageView avatarImage;
		final TextView attentionStateText;
		final TextView distanceText;
	}
}
