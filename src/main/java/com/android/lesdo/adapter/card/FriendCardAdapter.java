/*
 * Feeds a list of feed cards that can hold one extra row: a strip of recommended users.
 * getDisplayCount adds a slot for the strip when recommended users exist, and isHeaderPosition
 * places it. getCardView either builds the strip through fillRecommendView or maps the position
 * back to a card index. Card types 1, 4 and 9 are built and bound through the inflater field's
 * createItemView, createViewHolder and bindCard. Types 2 and 3 use a reusable EnjoyCommentHolder
 * row, whose wording depends on the mode set through setSourceInfo.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.domain.user.RecommendUser;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.FollowUtil;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ThumbnailLoader;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 朋友圈适配器
 */
public class FriendCardAdapter extends CardAdapter<AttentionCardAdapter, CommonCardItem> {

    private static final String TAG2 = FriendCardAdapter.class.getSimpleName();
    /**
     * Holds the users shown in the strip. Only setRecommendUsers fills it, and whether it is empty
     * decides if the strip slot exists at all.
     */
    private final ArrayList<RecommendUser> recommendUsers = new ArrayList<>();
    public static final int VIEW_TYPE_ONE = 1;
    public static final int VIEW_TYPE_TWO = 2;
    public static final int VIEW_TYPE_THREE = 3;

    /**
     * When mode is not 1, userId and userPicId stand in for every row's avatar and click target;
     * in mode 1 these come from each card's user. mode also picks the wording of comment and like
     * rows.
     */
    private String userId;
    private String userPicId;
    private int mode;

    /**
     * Holds the views of the comment-or-like row. It is stored as the row's tag so that a recycled
     * view can be recognised and reused.
     */
    static class EnjoyCommentHolder {
        public final ImageView avatarIcon;
        public final ImageView coverPic;
        public final ImageView vipIcon;
        public final TextView userNameView;
        public final TextView timeView;
        public final TextView distanceView;
        public final TextView titleView;
        public final TextView contentView;
        public final TextView actionText;
        public final RelativeLayout lineLayout;

        public EnjoyCommentHolder(View view) {
            avatarIcon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            coverPic = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_comoncard_pic);
            vipIcon = (ImageView) view.findViewById(R.id.iv_isvip);
            userNameView = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_username);
            timeView = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            distanceView = (TextView) view.findViewById(R.id.card_distence);
            titleView = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);
            contentView = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
            actionText = (TextView) view.findViewById(R.id.card_enjoy_comment);
            lineLayout = (RelativeLayout) view.findViewById(R.id.rel_line_two);
        }
    }

    public FriendCardAdapter(Context context, ArrayList<CommonCardItem> cards) {
        super(cards, context, new AttentionCardAdapter(context));
    }

    public void setRecommendUsers(List<RecommendUser> users) {
        // Copies the given users into the adapter's own list and refreshes. A null list throws
        // from addAll after the old users have already been cleared.
        recommendUsers.clear();
        recommendUsers.addAll(users);
        notifyDataSetChanged();

    }


    public void setSourceInfo(int mode, String userId, String userPicId) {
        this.mode = mode;
        this.userId = userId;
        this.userPicId = userPicId;
    }

    public int getDisplayCount() {
        // For example, 5 cards plus any recommended users give 6 rows, one of them the strip.
        return recommendUsers.size() > 0 ? cards.size() + 1 : cards.size();
    }

    public Object getCard(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }



    /**
     * Fills one strip slot from recommendUsers at the given position. Any failure is caught,
     * logged and shown as a toast, leaving that slot as inflated or partly filled. This includes a
     * position past the end when fewer than three users were set.
     */
    public View fillRecommendView(final View v, final int position) {
        ImageView avar = v.findViewById(R.id.iv_headpic);
        TextView title = v.findViewById(com.lesdo.sns.playstore.R.id.tv_user_name);
        TextView des = v.findViewById(com.lesdo.sns.playstore.R.id.tv_des);
        ImageView attention = v.findViewById(com.lesdo.sns.playstore.R.id.iv_attention);

        try {
            final RecommendUser recommendUser = recommendUsers.get(position);
            ImageLoaderHelper.getInstance(context).imageLoader.display(CommonHelper.buildUrlPair(recommendUser.getHeadPicIdMds(), recommendUser.getHeadPicId()), avar, ImageLoaderHelper.defaultOptions());
            title.setText(recommendUser.getUserName());
            // isFollow 0 means not followed yet and shows the green plus button. Any other value
            // shows the grey followed look.
            if (recommendUser.getIsFollow() == 0) {
                attention.setBackgroundResource(R.drawable.bg_green_rectangle_solid_r3);
                attention.setImageResource(R.drawable.moment_rem_puls);
            } else {
                attention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3);
                attention.setImageResource(R.drawable.moment_rem_yes);
            }

            des.setText(recommendUser.getIntroduction());

            avar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    context.startActivity(ProfileGuestAdvancedActivity.startProfileGuestActivity(context, recommendUser.getUserId(), "朋友圈关注推荐"));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Only an unfollowed user reacts. The follow request is sent, the flag on the
                    // shared RecommendUser is set to 1 so a later rebind also shows followed, and
                    // the button switches without waiting for a reply. Taps on a followed user do
                    // nothing.
                    if (recommendUser.getIsFollow() == 0) {
                        FollowUtil.follow(context, recommendUser.getUserId());
                        recommendUser.setIsFollow(1);
                        attention.setImageResource(R.drawable.moment_rem_yes);
                        attention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            DialogHelper.showLongToast(this.context, context.getString(R.string.social_friend_remoment_data_error));
        }
        return v;
    }

    public View getCardView(int position, View convertView, ViewGroup parent) {
        if (isHeaderPosition(position)) {
            // Each call inflates the strip anew instead of reusing convertView. It always fills
            // three slots, from users 0, 1 and 2.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_friends_attention, null);
            View firstItem = convertView.findViewById(R.id.item_one);

            View secondItem = convertView.findViewById(R.id.item_two);

            View thirdItem = convertView.findViewById(R.id.item_three);
            fillRecommendView(firstItem, 0);
            fillRecommendView(secondItem, 1);
            fillRecommendView(thirdItem, 2);


            return convertView;
        } else {
            //超过2条时第3个位置是推荐栏，之后的位置需减1
            int pos = (!recommendUsers.isEmpty() && cards.size() > 2 && position > 1) ? position - 1 : position;

            final CommonCardItem item = (CommonCardItem) getCard(pos);

            int type = item.getType();
            CommonUser user = (CommonUser) item.getUser();
            String userId;
            String headPicId;
            // Outside mode 1 the avatar and the click target come from setSourceInfo, while the
            // name text still comes from the card's user.
            if (mode != 1) {
                userId = this.userId;
                headPicId = this.userPicId;
            } else {
                userId = user.getUserId();
                headPicId = user.getUserPicId();
            }
            final String postedSetId = item.getPostedSetId();
            String templatePicId = "";
            // Only the first picture is used as the cover. With no pictures it stays the empty
            // string.
            if (item.getPicIdList().size() > 0) {
                templatePicId = item.getPicIdList().get(0);
            }
            String username = user.getUserName();
            String postTime = item.getPostedTime();
            String distance = item.getDistance();
            String pidTitle = item.getTitle();
            String pidContent = CommonHelper.cleanAndTruncate(item.getContent());
            // Types 1, 9 and 4 get a freshly bound attention card with a tap that opens the card
            // detail page. Only types 2 and 3 use the comment-or-like layout below.
            if (type == 1 || type == 9 || type == 4) {
                // A new view is created on every call here, so convertView is never recycled for
                // these types.
                convertView = inflater.createItemView(0, parent);
                inflater.bindCard(inflater.createViewHolder(0, convertView), item);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, item, false, context.getString(R.string.planet_friendcircle_title)));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else if (type == 3 || type == 2) {
                EnjoyCommentHolder holder;
                // Only a view whose tag is an EnjoyCommentHolder is reused. Any other view, or
                // none, gets a fresh inflate and a new tagged holder.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof EnjoyCommentHolder) {
                    holder = (EnjoyCommentHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.attention_enjoycomment_card, parent, false);
                    holder = new EnjoyCommentHolder(convertView);
                    convertView.setTag(holder);
                }
                // Picture ids starting with "_" or "0_0_0" get the default icon instead of a
                // network load.
                if (CommonHelper.startsWith2(headPicId, "_") || CommonHelper.startsWith2(headPicId, "0_0_0")) {
                    holder.avatarIcon.setImageResource(R.drawable.default_user_icon);
                } else {
                    ImageLoaderHelper.getInstance(this.context).imageLoader.display(CommonHelper.buildAvatarUrl(headPicId), holder.avatarIcon, ImageLoaderHelper.getInstance(this.context).options);
                }
                // A card with no postedSetId loads its cover through ThumbnailLoader at 100 by
                // 100, with the default icon as fallback. Otherwise the same prefix check as the
                // avatar runs before the 160 URL is loaded.
                if (TextUtils.isEmpty(postedSetId)) {
                    ThumbnailLoader.getInstance(this.context).load(holder.coverPic,
                            templatePicId, R.drawable.default_user_icon, 100, 100);
                } else if (CommonHelper.startsWith2(templatePicId, "_") || CommonHelper.startsWith2(templatePicId, "0_0_0")) {
                    holder.coverPic.setImageResource(R.drawable.default_user_icon);
                } else {
                    ImageLoaderHelper.getInstance(this.context).imageLoader.display(CommonHelper.buildCard160Url(templatePicId), holder.coverPic, ImageLoaderHelper.getInstance(this.context).options);
                }
                final String clickUserId = userId;
                // Opens the profile of the userId resolved above, which outside mode 1 is the id
                // from setSourceInfo.
                holder.avatarIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        LogUtil2.d(TAG2, "onclick  icon  start  profile");
                        startProfileActivity(clickUserId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                // The VIP badge appears only in mode 1. The badge picture id is put into a JSON
                // object and read back through JsonHelper before the URL is built. Any exception
                // is logged, and the badge stays visible.
                if (mode == 1 && user.isVip()) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("vipTypePicId", user.getVipTypePicId());
                        obj.put("vipTypePicIdMD5", user.getVipTypePicIdMD5());

                        ImageLoaderHelper.getInstance(this.context).imageLoader.display(CommonHelper.buildCard160Url(JsonHelper.getInstance(null).getString(obj, "vipTypePicId")), holder.vipIcon, ImageLoaderHelper.defaultOptions());
                    } catch (Exception e) {
                        LogUtil2.e(TAG2, e.toString());
                    }
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                }

                // In mode 1 the card user's name comes first and the action text after it. Modes 2
                // and 3 put a fixed first- or third-person phrase in the name slot and the user
                // name in the action slot. Any other mode leaves both texts as the recycled row
                // had them.
                if (type == 2) {
                    holder.contentView.setText(pidContent);
                    holder.contentView.setVisibility(View.VISIBLE);

                    if (mode == 1) {
                        holder.userNameView.setText(username);
                        holder.actionText.setText("评论了她");
                    } else if (mode == 2) {
                        holder.userNameView.setText("我评论了");
                        holder.actionText.setText(username);
                    } else if (mode == 3) {
                        holder.userNameView.setText("她评论了");
                        holder.actionText.setText(username);
                    }
                } else if (type == 3) {
                    // Likes carry no text, so the content line is hidden.
                    holder.contentView.setVisibility(View.GONE);
                    if (mode == 1) {
                        holder.userNameView.setText(username);
                        holder.actionText.setText("赞了");
                    } else if (mode == 2) {
                        holder.userNameView.setText("我赞了");
                        holder.actionText.setText(username);
                    } else if (mode == 3) {
                        holder.userNameView.setText("她赞了");
                        holder.actionText.setText(username);
                    }
                } else if (type == 4) {
                    holder.contentView.setText(pidContent);
                    holder.contentView.setVisibility(View.VISIBLE);
                    if (mode == 1) {
                        holder.userNameView.setText(username);
                        holder.actionText.setText("有了新续帖");
                    }
                }
                LogUtil2.d(TAG2, "username " + username);
                // Every comment-or-like row rewrites the action visibility, time, distance and
                // title, so recycled rows do not keep old values there.
                holder.actionText.setVisibility(View.VISIBLE);
                holder.timeView.setText(postTime + " . ");
                holder.distanceView.setText(distance);
                holder.titleView.setText(pidTitle);
            }

            // Any type other than 1, 2, 3, 4 or 9 returns convertView as it came in.
            return convertView;
        }

    }


    /**
     * With recommended users, the header sits at position 2 once there are more than 2 cards,
     * otherwise right after the last card. For example, 5 cards put it at 2, 1 card at 1 and no
     * cards at 0. Without recommended users there is no header.
     */
    private boolean isHeaderPosition(int position) {
        if (recommendUsers.isEmpty()) {
            return false;
        }
        if (cards.size() > 2) {
            return position == 2;
        } else {
            return position == cards.size();
        }
    }
    /**
     * The signed-in user's own id opens ProfileAdvancedActivity with no extras. Any other id opens
     * the guest profile, with the id under "targetid".
     */
    protected void startProfileActivity(String userId) {
        Intent intent;
        UserSession userSession = UserSession.getInstance(null);
        String cachedUserId = userSession.userId;
        if (TextUtils.equals(userId, cachedUserId)) {
            intent = new Intent(context, ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(context, ProfileGuestAdvancedActivity.class);
            intent.putExtra("targetid", userId);
        }
        context.startActivity(intent);
    }

}
