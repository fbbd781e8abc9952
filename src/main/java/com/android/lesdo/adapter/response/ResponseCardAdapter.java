/*
 * Binds a list of ResponseCard objects to rows inflated from response_card_item, filling the
 * avatar, name, age, state, distance, optional first picture and a reply or top button for each
 * row. getView reuses a ViewHolder stored as the row's tag, then hands the picture and button work
 * to bindPictures and bindTopButton. Every bind rebuilds each click listener, so each closure
 * captures the current position and card instead of those of a recycled row. Avatar taps open a
 * profile screen and picture taps open the large image screen. Continue and top taps are forwarded
 * by position to the OnCardActionListener.
 */
package com.android.lesdo.adapter.response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardBigImageShowActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.domain.card.ResponseCard;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Card adapter including all the cards list.
 */
public class ResponseCardAdapter extends BaseAdapter {
	private static final String TAG = ResponseCardAdapter.class.getSimpleName();
	/**
	 * Held by reference, not copied, so getCount and getItem read the caller's list directly and
	 * see changes made to it.
	 */
	private final ArrayList<ResponseCard> cards;
	private final Context context;
	private final DisplayMetrics displayMetrics;
	/**
	 * Side length in pixels of the square card picture, computed once per adapter and applied to
	 * every holder's photo view.
	 */
	private final int imageWidth;
	/**
	 * May stay null when the two-argument constructor is used and setListener is never called;
	 * continue taps check for null before forwarding.
	 */
	private OnCardActionListener listener;
	/**
	 * Passed to the member badge's click listener for member rows; stays null until setSource is
	 * called.
	 */
	private String source;

	/**
	 * The context is cast to Activity here and again for the member badge, so passing a
	 * non-Activity context throws ClassCastException.
	 */
	public ResponseCardAdapter(Context context, ArrayList<ResponseCard> cards) {
		super();
		this.context = context;

		displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		this.cards = cards;

		// A 30dp horizontal allowance is subtracted from the screen width; for example, a 1080px
		// screen where dpToPx returns 90 gives imageWidth 990.
		int screenWidth = CommonHelper.getScreenWidth(this.context);
		int allSpace = CommonHelper.dpToPx(this.context, 30);
		imageWidth = screenWidth - allSpace;
	}

	/**
	 * Chains to the two-argument constructor for the metric setup, then stores the listener that
	 * receives continue and top taps.
	 */
	public ResponseCardAdapter(Context context,
			ArrayList<ResponseCard> cardList, OnCardActionListener listener) {
		this(context, cardList);
		this.listener = listener;
	}

	public void setListener(OnCardActionListener listener) {
		this.listener = listener;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * The row count follows the backing list's size at the moment of each call.
	 */
	public int getCount() {
		return this.cards.size();
	}

	public Object getItem(int i) {
		return cards.get(i);
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * A recycled row keeps its previous text, visibility and listeners, so every field below is
	 * set on each call, including the GONE and VISIBLE branches.
	 */
	public View getView(final int i, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A view without a holder tag is treated like a new row and inflated again, so the cast in
		// the else branch only sees views this adapter tagged.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.response_card_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ResponseCard card = cards.get(i);
		// The card's user must be a CommonUser, or this cast throws.
		final CommonUser user = (CommonUser) card.getUser();
		// Compares the card owner's id with the session user's id; the result decides which label
		// the reply button shows and what a tap on it does.
		final boolean isSelf = TextUtils.equals(user.getUserId(),
				UserSession.getInstance(null).userId);
		final boolean isTop = card.isUpdate();
		ArrayList<String> pics = card.getPics();

		// Only the first picture is ever shown; pics must be non-null because size() is called on
		// it.
		final boolean hasPic = pics.size() > 0; // 是否有picbanner

		bindPictures(hasPic, pics, holder);

		ImageLoader imageLoader = ImageLoaderHelper.getInstance(context).imageLoader;
		final String iconUrl = CommonHelper.buildOriginalUrl(user
				.getUserPicId());

		imageLoader.displayImage(iconUrl, holder.icon, ImageLoaderHelper.getInstance(context)
				.getDisplayOptions(R.drawable.user_profile_default));

		// Tapping the avatar routes through openProfile, which picks the own-profile or
		// guest-profile screen by comparing ids.
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				openProfile(user.getUserId());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		holder.username.setText(user.getUserName());
		// The trailing " . " separates the time from the distance text shown next to it.
		holder.time.setText(card.getUpdateTime() + " . ");

		holder.distance.setText(card.getDistanceDesc());

		String age = user.getAge();
		// A missing or empty age is shown as "0" so the field never keeps a recycled row's value.
		if (TextUtils.isEmpty(age)) {
			age = "0";
		}
		holder.age.setText(age);

		holder.state.setText(user.getState(true));
		setSexIcon(holder.sexIcon, user.getUserAttribute());

		// Forwards the adapter position, not the card, so the listener must index the same list
		// this adapter holds.
		holder.continueIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onContinueClick(i);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		String content = card.getContent();
		// Empty content hides the text view entirely, so no blank gap remains where the text would
		// be.
		if (!TextUtils.isEmpty(content)) {
			holder.content.setText(content);
			holder.content.setVisibility(View.VISIBLE);
		} else {
			holder.content.setVisibility(View.GONE);
		}
		LogUtil2.d(TAG, "hasPic : " + hasPic);
		// Both the label and the click behaviour depend on ownership, top state and the response
		// count.
		bindTopButton(i, isSelf, isTop, hasPic, card.getResponseNum(),
				holder.replyText);

		// updateVipIcon runs in both branches so a recycled row always resets its badge; only
		// member rows get the badge click listener with the current source.
		if (user.isMember()) {
			holder.memberImage.updateVipIcon(true,
					user.isMaxVip, user.memberLevel);

			holder.memberImage.setMemberClickListener(source, (Activity) context);
		} else {
			holder.memberImage.updateVipIcon(false,
					user.isMaxVip, user.memberLevel);
		}

		return convertView;
	}

	private void bindPlaceholder(boolean hasPic, ViewHolder holder) {
	}

	/**
	 * Loads the first picture through the card-URL builder with a loading placeholder, or hides
	 * the photo view when the card has none.
	 */
	private void bindPictures(boolean hasPic, ArrayList<String> pics,
			ViewHolder holder) {

		// Falls back to an empty id when there is no picture; the view is then GONE, so the click
		// below is not reachable.
		final String pid = hasPic ? pics.get(0) : "";

		if (hasPic) {
			ImageLoader imageLoader = ImageLoaderHelper.getInstance(context).imageLoader;
			final String imageUrl = CommonHelper.buildCardUrl(pid);

			imageLoader.displayImage(imageUrl, holder.photo,
					ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.loading));
			holder.photo.setVisibility(View.VISIBLE);
		} else {
			holder.photo.setVisibility(View.GONE);
		}

		// The listener is attached in both cases so it always captures this card's pid rather than
		// a recycled one, and it also records an analytics event.
		holder.photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				Intent i = new Intent(context, CardBigImageShowActivity.class);
				i.putExtra("pid", pid);
				context.startActivity(i);
				MobclickAgent.onEvent(context, context
						.getString(R.string.statistics_responditem_image));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	private void bindPhotoLayout(boolean hasPic, ViewHolder holder) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentLayout
				.getLayoutParams();
		if (hasPic) {
			params.addRule(RelativeLayout.BELOW, 0);
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_photo);
		} else {
			params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			params.addRule(RelativeLayout.BELOW, R.id.rel_user);
		}
		holder.contentLayout.setLayoutParams(params);
	}

	private void bindContentMargin(boolean hasPic, ViewHolder holder) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.content
				.getLayoutParams();
		if (hasPic) {
			params.bottomMargin = CommonHelper.dpToPx(context, 10);
		} else {
			params.bottomMargin = CommonHelper.dpToPx(context, 30);
		}
		holder.content.setLayoutParams(params);
	}

	private void bindTextColors(boolean hasPic, ViewHolder holder) {
		if (hasPic) {
			holder.time.setTextColor(context.getResources().getColor(
					R.color.ffive));
			holder.distance.setTextColor(context.getResources().getColor(
					R.color.ffive));
			holder.age.setTextColor(context.getResources().getColor(
					R.color.ffive));
			holder.username.setTextColor(context.getResources().getColor(
					R.color.ffive));
			holder.state.setTextColor(context.getResources().getColor(
					R.color.ffive));
			holder.content.setTextColor(context.getResources().getColor(
					R.color.ffive));
		} else {
			holder.time.setTextColor(context.getResources().getColor(
					R.color.prompt));
			holder.distance.setTextColor(context.getResources().getColor(
					R.color.prompt));
			holder.age.setTextColor(context.getResources().getColor(
					R.color.prompt));
			holder.username.setTextColor(context.getResources().getColor(
					R.color.c_8b999c));
			holder.state.setTextColor(context.getResources().getColor(
					R.color.prompt));
			holder.content.setTextColor(context.getResources().getColor(
					R.color.title));
		}
	}

	/**
	 * Sets the label first, then the click behaviour, so a recycled button gets both replaced
	 * together.
	 */
	private void bindTopButton(int position, boolean isSelf, boolean isTop,
			boolean hasPic, int getResponseNum, TextView replyText) {
		setTopButtonText(isSelf, isTop, hasPic, getResponseNum, replyText);
		bindTopClick(position, isSelf, isTop, replyText);
	}

	private void bindTopClick(final int position, final boolean isSelf,
			final boolean isTop, TextView replyText) {
		replyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				// For the owner's card, a tap calls onCancelTop only while isTop is false and does
				// nothing once the card is marked updated; a tap on anyone else's card always
				// calls onTopClick.
				if (isSelf) {
					if (!isTop) {
						listener.onCancelTop(position);
					}
				} else {
					listener.onTopClick(position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Produces three states: the owner's updated card gets a gray pill, the owner's other cards
	 * get a green pill, and other users' cards get a green pill with the response count appended.
	 */
	private void setTopButtonText(boolean isSelf, boolean isTop,
			boolean hasPic, int getResponseNum, TextView replyText) {
		if (isSelf) {
			if (isTop) {
				replyText.setText("今日已顶");
				if (hasPic) {
					replyText
							.setBackgroundResource(R.drawable.shape_gray_cicle_hori);
					replyText.setTextColor(context.getResources().getColor(
							R.color.white));
				} else {
					replyText.setTextColor(context.getResources().getColor(
							R.color.white));
					replyText
							.setBackgroundResource(R.drawable.shape_gray_cicle_hori);
				}

			} else {
				replyText.setText("顶到前面");
				replyText.setTextColor(context.getResources().getColor(
						R.color.white));
				replyText
						.setBackgroundResource(R.drawable.shape_green_cicle_hori);
			}
		} else {
			// The count is concatenated directly after the label, for example a count of 3 yields
			// the label ending in " 3".
			replyText.setText("回应她 " + getResponseNum);
			replyText
					.setTextColor(context.getResources().getColor(R.color.white));
			replyText.setBackgroundResource(R.drawable.shape_green_cicle_hori);
		}
	}

	/**
	 * The user's own id opens the own-profile screen with no extras; any other id opens the guest
	 * screen with an analytics origin string and the id under "targetid".
	 */
	public void openProfile(String id) {
		Intent intent;
		if (TextUtils.equals(id, UserSession.getInstance(null).userId)) {
			intent = new Intent(context, ProfileAdvancedActivity.class);
		} else {
			intent = new Intent(context, ProfileGuestAdvancedActivity.class);
			intent.putExtra("from", context
					.getResources().getString(
							R.string.statistics_userinfo_from_response));
			intent.putExtra("targetid", id);
		}
		context.startActivity(intent);
	}

	public void setSexIcon(ImageView sexView, String sex) {
		// An empty attribute hides the icon, so a recycled row never shows the previous user's
		// icon.
		if (TextUtils.isEmpty(sex)) {
			sexView.setVisibility(View.GONE);
		} else {
			// Codes "1" to "4" each pick their own drawable; "5" and every other non-empty value
			// share response_ser.
			if (TextUtils.equals("1", sex)) {
				sexView.setImageResource(R.drawable.response_t);
			} else if (TextUtils.equals("2", sex)) {
				sexView.setImageResource(R.drawable.response_p);
			} else if (TextUtils.equals("3", sex)) {
				sexView.setImageResource(R.drawable.response_h);
			} else if (TextUtils.equals("4", sex)) {
				sexView.setImageResource(R.drawable.response_bi);
			} else if (TextUtils.equals("5", sex)) {
				sexView.setImageResource(R.drawable.response_ser);
			} else {
				sexView.setImageResource(R.drawable.response_ser);
			}
			sexView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Opens the same large image screen as a photo tap, with the id under "pid", but records no
	 * analytics event.
	 */
	public void openBigImage(String pid) {
		Intent i = new Intent(context, CardBigImageShowActivity.class);
		i.putExtra("pid", pid);
		context.startActivity(i);
	}

	/**
	 * Created once per inflated row and kept as its tag, so view lookups and photo sizing happen
	 * only at inflation.
	 */
	private class ViewHolder {
		public final ImageView sexIcon;
		public final TextView content;
		public final TextView time;
		public final TextView distance;
		public final TextView age;
		public final TextView state;
		public final ImageView photo;
		public final TextView replyText;
		public final TextView username;
		public final ImageView icon;
		public final ImageView continueIcon;
		public final RelativeLayout contentLayout;
		public final RelativeLayout userLayout;
		public final View background;
		public final MemberImageView memberImage;

		public ViewHolder(View view) {
			icon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
			memberImage = (MemberImageView) view.findViewById(R.id.iv_isMember);
			username = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_username);
			sexIcon = (ImageView) view.findViewById(R.id.card_usersex);
			time = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
			age = (TextView) view.findViewById(R.id.card_userage);
			state = (TextView) view.findViewById(R.id.card_userstate);
			distance = (TextView) view.findViewById(R.id.card_distence);
			content = (TextView) view
					.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
			continueIcon = (ImageView) view
					.findViewById(R.id.card_continue_rely);
			photo = (ImageView) view.findViewById(R.id.iv_photo);
			// Forces the photo view to a square of imageWidth on both sides, whatever the layout
			// file declares.
			photo.getLayoutParams().height = imageWidth;
			photo.getLayoutParams().width = imageWidth;

			replyText = (TextView) view.findViewById(R.id.tv_rely);
			contentLayout = (RelativeLayout) view.findViewById(R.id.rel_content);
			userLayout = (RelativeLayout) view.findViewById(R.id.rel_user);
			background = view.findViewById(com.lesdo.sns.playstore.R.id.view_background);
		}
	}

	/**
	 * Every callback receives the adapter position of the tapped row.
	 */
	public static interface OnCardActionListener {
		void onContinueClick(int position);

		void onTopClick(int position);

		void onCancelTop(int position);
	}
}
