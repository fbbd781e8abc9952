/*
 * Builds one list row per CommonCardItem for a plain list view. It inflates the common_card layout
 * only when a row has no cached holder, and keeps the row's child views in a CardViewHolder stored
 * as the view tag. getView fills the avatar, the first picture, the VIP badge, the texts and the
 * counts from the card and its CommonUser. It also wires clicks: the avatar and the name open a
 * profile screen, while the channel name only logs and records an analytics event. The constructor
 * casts the context to Activity to read display metrics, so it must be given an Activity.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ThumbnailLoader;
import com.android.lesdo.util.UserSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CommonCardAdapter2 extends CardAdapter<CommonCardAdapter, CommonCardItem>
{
    private static final String TAG4 = CommonCardAdapter2.class.getSimpleName();
    protected final Context context2;
    /**
     * Filled once in the constructor from the activity's default display.
     */
    private final DisplayMetrics displayMetrics2;

    public CommonCardAdapter2(Context context, ArrayList<CommonCardItem> cards) {
    super(cards,context,new CommonCardAdapter(context));
    context2 = context;
    displayMetrics2 = new DisplayMetrics();
    ((Activity) context2).getWindowManager().getDefaultDisplay()
            .getMetrics(displayMetrics2);
  }

  /**
   * Counts the cards held in the base class list.
   */
  public int getCardCount() {
    return cards.size();
  }

  public Object getItem(int position) {
    // There is no bounds check here, so position must lie between 0 and size minus 1.
    return cards.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0;
  }

  public View getView(int position, View view, ViewGroup parent) {
    CardViewHolder holder;
    // Only a view that already carries a holder tag skips inflation and the findViewById lookups.
    if (view != null && view.getTag() != null) {
      // 回收view 直接使用原来的holder
      holder = (CardViewHolder) view.getTag();
    } else {
      // 首次进行重建
      holder = new CardViewHolder();
      view = LayoutInflater.from(context2).inflate(R.layout.common_card, parent, false);
      holder.cardIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
      holder.cardPicView = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_comoncard_pic);
      holder.topCardImage = (ImageView) view.findViewById(R.id.iv_top_card);
      holder.vipIcon = (ImageView) view.findViewById(R.id.iv_isvip);
      holder.usernameText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_username);
      holder.timeText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
      holder.distanceText = (TextView) view.findViewById(R.id.card_distence);
      holder.titleText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);
      holder.contentText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
      holder.channelNameText = (TextView) view.findViewById(R.id.card_channel_name);
      holder.likeNumText = (TextView) view.findViewById(R.id.card_like_num);
      holder.commentNumText = (TextView) view.findViewById(R.id.card_comment_num);

      // Storing the holder as the tag is what lets the branch above reuse it when this view is
      // handed back for recycling.
      view.setTag(holder);
    }
    final CommonCardItem cardItem = cards.get(position);
    LogUtil2.log(TAG4,"cardItem :" + cardItem.toString());
    // The cast requires the card's user to be a CommonUser.
    final CommonUser user = (CommonUser)cardItem.getUser();
    String userPicId = user.getUserPicId();
    String postedSetId = cardItem.getPostedSetId();
      // Avatar ids beginning with "_" or "0_0_0" get the bundled default icon with no network
      // request; any other id is turned into an avatar URL and loaded with the shared default
      // options.
      if (CommonHelper.startsWith2(userPicId, "_") || CommonHelper.startsWith2(userPicId, "0_0_0")) {
        holder.cardIcon.setImageResource(R.drawable.default_user_icon);
      } else {
        ImageLoaderHelper.getInstance(context2).imageLoader.displayImage(
            CommonHelper.buildAvatarUrl(userPicId), holder.cardIcon,
            ImageLoaderHelper.getInstance(context2).defaultOptions);
      }

      // Only the first picture id is shown, so the card needs at least one entry in its picture
      // list.
      String picId = (String) cardItem.getPicIdList().get(0);

      // Without a posted set id, the picture id goes to ThumbnailLoader at 100 by 100 with the
      // default icon as placeholder. With one, the same "_" and "0_0_0" prefix test used for the
      // avatar chooses between the default icon and the 160-size card URL.
      if(TextUtils.isEmpty(postedSetId)){
        //有picurl但是没有picsetid
        ThumbnailLoader.getInstance(context2).load(holder.cardPicView,
                picId,
                R.drawable.default_user_icon, 100, 100);
      }else{
        //picid
          if (CommonHelper.startsWith2(picId, "_") || CommonHelper.startsWith2(picId, "0_0_0")) {
            holder.cardPicView.setImageResource(R.drawable.default_user_icon);
          } else {
            ImageLoaderHelper.getInstance(context2).imageLoader.displayImage(
                CommonHelper.buildCard160Url(picId), holder.cardPicView,
                ImageLoaderHelper.getInstance(context2).defaultOptions);
          }

      }



    // Visibility is set in both branches because a recycled row may still show the previous card's
    // badge.
    if(user.isVip()){
      holder.vipIcon.setVisibility(View.VISIBLE);
    }else{
      holder.vipIcon.setVisibility(View.GONE);

    }

    // Listeners are reassigned on every bind so that a recycled row opens the profile of its
    // current card's user, not an earlier one's.
    holder.cardIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        LogUtil2.log(TAG4,"onclick  icon  start  profile");
        Intent iProfile;
        // When the card's author matches the session user id, the own-profile screen opens with no
        // extras. Otherwise the guest profile opens with the community source label under "from"
        // and the author's id under "targetid".
        if(TextUtils.equals(user.getUserId(), UserSession.getInstance((Context) null).userId)){
          iProfile = new Intent(context2, ProfileAdvancedActivity.class);
        }else{
          iProfile = new Intent(context2, ProfileGuestAdvancedActivity.class);
          iProfile.putExtra("from", context2.getResources().getString(R.string.statistics_userinfo_from_community));
          iProfile.putExtra("targetid", user.getUserId());
        }
        context2.startActivity(iProfile);
        NBSEventTraceEngine.onClickEventExit();
      }
    });

    // Behaves exactly like the avatar click, so tapping the name or the avatar leads to the same
    // screen.
    holder.usernameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        LogUtil2.log(TAG4,"onclick  icon  start  profile");
        Intent iProfile;
        if(TextUtils.equals(user.getUserId(), UserSession.getInstance((Context) null).userId)){
          iProfile = new Intent(context2, ProfileAdvancedActivity.class);
        }else{
          iProfile = new Intent(context2, ProfileGuestAdvancedActivity.class);
          iProfile.putExtra("from", context2.getResources().getString(R.string.statistics_userinfo_from_community));
          iProfile.putExtra("targetid", user.getUserId());
        }
        context2.startActivity(iProfile);
        NBSEventTraceEngine.onClickEventExit();
      }
    });

    holder.usernameText.setText(user.getUserName());
    holder.timeText.setText((cardItem.getPostedTime() + " . "));
    holder.distanceText.setText(cardItem.getDistance());
    holder.titleText.setText(cardItem.getTitle());
    holder.contentText.setText(cardItem.getContent());
    holder.channelNameText.setText(cardItem.getChannelName());
    // Counts are concatenated with "" because setText with a bare int would be read as a string
    // resource id.
    holder.likeNumText.setText(cardItem.getEnjoyNum() + "");
    holder.commentNumText.setText(cardItem.getCommentNum() + "");

    // A channel tap only logs the channel id and sends an analytics event; it does not navigate
    // anywhere.
    holder.channelNameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        LogUtil2.log(TAG4,"channel id is ::" + cardItem.getChannelId());
        MobclickAgent.onEvent(context2,context2.getResources().getString(R.string.statistics_community_cardtochannel));
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // Type 6 marks a top card and only then is the top-card badge shown; it is hidden otherwise so
    // recycled rows do not keep it.
    if(cardItem.getType() == 6){
      holder.topCardImage.setVisibility(View.VISIBLE);
    }else{
      holder.topCardImage.setVisibility(View.GONE);
    }

    return view;
  }
  /**
   * Caches the twelve child views of one common_card row so that rebinding avoids repeated
   * findViewById lookups.
   */
  private class CardViewHolder
  {
    public ImageView cardIcon;
    public ImageView cardPicView;
    public ImageView topCardImage;
    public ImageView vipIcon;
    public TextView usernameText;
    public TextView timeText;
    public TextView distanceText;
    public TextView titleText;
    public TextView contentText;
    public TextView channelNameText;
    public TextView likeNumText;
    public TextView commentNumText;
  }

}
