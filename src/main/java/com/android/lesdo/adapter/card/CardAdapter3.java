/*
 * Adapts a card thread for a ListView: a card's content blocks, then an optional row of people who
 * liked it, then its comments, all flattened into one position range. getCount and getItem define
 * that layout, and getView splits on it: the liked-by row gets its own layout, and every other row
 * fills the same ViewHolder. The main post gets a fresh view each time, while follow-up posts and
 * comments reuse tagged convertViews. setUserInfo must supply the poster before a type-1 content
 * row is drawn. Clicks go to profile, photo, video, like-list and topic handlers, and likes and
 * deletes go through CardActionManager and DeleteRelyListener.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.EnjoylistActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.activity.YouKuWebActivity;
import com.android.lesdo.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.callback.DeleteRelyListener;
import com.android.lesdo.domain.card.CardContent;
import com.android.lesdo.domain.card.CardEnjoyer;
import com.android.lesdo.domain.card.Cardcomment;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.android.lesdo.wedget.wraplayout.FlowLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Content rows come first, at positions 0 to contents.size()-1. When enjoyers is non-empty, the
 * next position is the single liked-by row, and comments follow after it.
 */
@Deprecated
public class CardAdapter3 extends BaseAdapter {
    private static final String	TAG	= CardAdapter3.class
                                            .getSimpleName();

    /**
     * Cast to Activity in the constructor and used for inflating views, loading images and
     * starting activities, so it must be an Activity.
     */
    private final Context						   context;

    /**
     * Each block's getType() picks its role: type 1 is the main post, which shows the poster's
     * details, and type 0 is a follow-up post, shown with the continue icon.
     */
    private final ArrayList<CardContent>		   contents;
    /**
     * Only its size and the first avatars are shown; any non-empty list adds the liked-by row.
     */
    private final ArrayList<CardEnjoyer>		   enjoyers;
    /**
     * Shown after the content rows and the optional liked-by row; confirmDelete reports positions
     * as indexes into this list.
     */
    private final ArrayList<Cardcomment>		   comments;

    /**
     * The whole card's picture ids, handed to the photo viewer when a picture on a non-comment row
     * is tapped.
     */
    private final ArrayList<String>				   pictureIds;				//大图
    /**
     * Converted from 50dp once; used as the left padding that indents comment text when a floor
     * label is shown.
     */
    private final int							   avatarSize;
    private final int							   smallMargin;
    private final int							   iconSize;
    private final int							   largeSize;
    private final DisplayMetrics				   displayMetrics;

    /**
     * Sent to the like-list screen; set only through setUserInfo.
     */
    private String								   postedSetId				= null;
    /**
     * Total like count shown on the liked-by row; zero hides that text.
     */
    private int									   enjoyCount				= 0;
    private OnTopicClickListener				   topicListener;
    private DeleteRelyListener					   actionListener;

    private CommonUser							   commonUser;
    private String								   cardDescription;
    private String								   cardTitle;
    private String								   cardSubtitle;
    /**
     * Lets follow-up posts show the delete action even when the current user did not write them.
     */
    private boolean								   canDelete				= false;
    private boolean								   enableClick				= false;
    /**
     * When true, web URLs in non-comment content text are turned into links after the text is set.
     */
    private boolean								   linkifyEnabled			= false;
    private final ArrayList<Topic>				   topics;

    private View.OnClickListener				   enjoyClickListener;

    /**
     * Reads the screen metrics and converts the dp sizes up front, so every row reuses them. The
     * lists are kept as references, so the caller must call notifyDataSetChanged after changing
     * them.
     */
    public CardAdapter3(Context context,
            ArrayList<CardContent> contents,
            ArrayList<CardEnjoyer> enjoyers,
            ArrayList<Cardcomment> comments,
            ArrayList<Topic> topics,
            ArrayList<String> pictureIds,
            DeleteRelyListener actionListener) {
        this.context = context;
        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        this.contents = contents;
        this.comments = comments;
        this.enjoyers = enjoyers;
        this.actionListener = actionListener;
        avatarSize = CommonHelper.dpToPx(this.context, 50);
        smallMargin = CommonHelper.dpToPx(this.context, 10);
        iconSize = CommonHelper.dpToPx(this.context, 26);
        largeSize = CommonHelper.dpToPx(this.context, 44);
        this.topics = topics;
        this.pictureIds = pictureIds;

    }

    /**
     * Same as the other constructor, plus a topic listener; this can also be set later with
     * setTopicListener.
     */
    public CardAdapter3(Context context,
            ArrayList<CardContent> contents,
            ArrayList<CardEnjoyer> enjoyers,
            ArrayList<Cardcomment> comments,
            ArrayList<Topic> topics,
            ArrayList<String> pictureIds,
            DeleteRelyListener actionListener,
            OnTopicClickListener topicLiistener) {

        this(context, contents, enjoyers, comments, topics, pictureIds,
                actionListener);

        this.topicListener = topicLiistener;
    }

    public void setTopicListener(OnTopicClickListener l) {
        this.topicListener = l;
    }

    /**
     * The only setter that refreshes the list itself; after the other setters the caller must
     * trigger a redraw.
     */
    public void setEnjoyCount(int enjoyCount) {
        this.enjoyCount = enjoyCount;
        notifyDataSetChanged();
    }

    /**
     * True exactly when enjoyers is non-empty; getCount, getItem and getView use this to decide
     * whether the liked-by row takes up a position.
     */
    public boolean hasEnjoyers() {
        return enjoyers.size() == 0 ? false : true;
    }

    /**
     * Must be called before any type-1 content row is drawn, because getView reads commonUser's
     * id, picture, name, attribute, age, state and VIP flag for it.
     */
    public void setUserInfo(String postedSetId,
            CommonUser commonUser,
            String cardSubtitle,
            String cardDescription,
            String cardTitle) {
        this.postedSetId = postedSetId;
        this.commonUser = commonUser;
        this.cardDescription = cardDescription;
        this.cardTitle = cardTitle;
        this.cardSubtitle = cardSubtitle;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public void setLinkifyEnabled(boolean linkifyEnabled) {
        this.linkifyEnabled = linkifyEnabled;
    }

    public void setEnjoyClickListener(View.OnClickListener enjoyClickListener) {
        this.enjoyClickListener = enjoyClickListener;
    }

    @Override
    public int getCount() {
        // For example, 2 content blocks, 3 enjoyers and 4 comments give 2+1+4 = 7 rows; with no
        // enjoyers the count is 6.
        return hasEnjoyers() ? contents.size() + 1 + comments.size()
                : comments.size() + contents.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the content block, the whole enjoyers list for the liked-by row, or the comment
        // after subtracting the rows before it.
        if (position < contents.size()) {
            return contents.get(position);
        }
        if (hasEnjoyers() && position == contents.size()) {
            return enjoyers;
        }
        return comments.get(position - contents.size() - (hasEnjoyers() ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;

        // The liked-by row is inflated fresh every time and left without a tag, so the recycling
        // branch below never reuses it as a comment view.
        if (hasEnjoyers() && position == contents.size()) {
            // 第一个走的是最初那部分的那一块区域，即喜欢帖子的人部分。
            view = LayoutInflater.from(context).inflate(
                    R.layout.enjoy_love_card, parent, false);

            // 获取喜欢该贴的用户的头像ImageView
            final ArrayList<ImageView> enjoyAvatars = findEnjoyAvatars(view);
            final int enjoysSize = enjoyers.size();
            for (int i = 0; i < enjoysSize; i++) {
                String userAvatar = enjoyers.get(i).getUserPicId();
                String userId = enjoyers.get(i).getUserId();

                // A user picture id that matches the '_' or '0_0_0' prefix check gets the
                // placeholder drawable instead of a network load.
                if (CommonHelper.startsWith2(userAvatar, "_")
                        || CommonHelper.startsWith2(userAvatar, "0_0_0")) {
                    enjoyAvatars.get(i).setImageResource(
                            R.drawable.default_loading);
                } else {
                    // The layout holds six avatar slots (see findEnjoyAvatars), so only the first
                    // six users get an image load.
                    if (i < 6) { // 最多显示6个喜欢该贴的用户的头像。
                        ImageLoaderHelper
                                .getInstance(context).imageLoader.displayImage(
                                        CommonHelper.buildAvatarUrl(userAvatar),
                                        enjoyAvatars.get(i),
                                        ImageLoaderHelper
                                                .getInstance(context)
                                                .getDisplayOptions(
                                                        R.drawable.default_loading));
                    }
                }
                enjoyAvatars.get(i).setVisibility(View.VISIBLE);
            }

            // 喜欢该贴的用户数量的文本显示
            final TextView numberOfEnjoyers = (TextView) view
                    .findViewById(R.id.enjoy_like_num);
            // With enjoyCount 0 the count line is hidden; with 12 it reads "有12" followed by the
            // cardinfo_enjoy_list_title string.
            if (enjoyCount == 0) {
                numberOfEnjoyers.setVisibility(View.GONE);
            } else {
                numberOfEnjoyers.setVisibility(View.VISIBLE);
                numberOfEnjoyers.setText("有"
                        + enjoyCount
                        + context.getString(R.string.cardinfo_enjoy_list_title));
            }

            // 打开查看喜欢该贴的用户的列表
            view.findViewById(R.id.ll_enjoylist).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openEnjoyList(postedSetId);
                        }
                    });

        } else {
            // Non-zero only for the main post (type 1); it selects the fresh main layout and
            // enables topics, video, age and state.
            int f_rely_state = 0; // 是否是主贴

            String icon = null;
            String commenter = null;
            String commentersex = null;
            String commentTime = null;
            String distance = null;
            String floor = null;
            String title = null;
            String commentContent = null;
            List<String> commentPic = null;
            String commentUserId = null;
            String commentId = null;
            String replyUserId = null;
            String replyUserName = null;
            String replyContent = null;
            boolean isLight = false;
            boolean isVip = false;
            boolean isPostedOwner = false;
            boolean isEnjoyed = false;
            String enjoyNum = null;
            String videoUrl = null;
            String videoPicUrl = null;

            final boolean isComment;

            // Set to 1 for follow-up posts (type 0); it chooses the card text style and places the
            // time beside the continue icon.
            int flatType = 0;

            if (position < contents.size()) {
                // 显示主贴以及追随贴
                CardContent currentCardContent = contents.get(position);

                commentTime = currentCardContent.getTime();
                distance = currentCardContent.getDistance();
                commentContent = currentCardContent.getContent();
                commentPic = currentCardContent.getPics();
                commentId = currentCardContent.get_id();
                // The "continue" marker makes follow-up blocks show the continue icon instead of
                // an avatar; the main post overwrites it with the poster's picture id below.
                icon = "continue";
                isLight = currentCardContent.isLight();

                if (currentCardContent.getType() == 1) {
                    // 主贴的情况
                    f_rely_state = 1;
                    commentUserId = commonUser.getUserId();
                    icon = commonUser.getUserPicId();
                    commenter = commonUser.getUserName();
                    commentersex = commonUser.getUserAttribute();
                    title = cardTitle;
                    isVip = commonUser.isVip();
                }

                if (currentCardContent.getType() == 0) {
                    // 追随贴的情况
                    flatType = 1;
                }

                isComment = false;
                videoPicUrl = currentCardContent.getVideoPicUrl();
                videoUrl = currentCardContent.getVideoUrl();

            } else {
                // 显示评论。
                //过滤前面的主贴和追随贴。
                position = position
                        - contents.size()
                        - (hasEnjoyers() ? 1 : 0);

                // position has just been rebased to a comment index. For example, with 2 content
                // rows and a liked-by row, list position 5 becomes 5-2-1 = 2.
                Cardcomment currentComment = comments.get(position);

                icon = currentComment.getCommenterpid();
                commenter = currentComment.getCommentername();
                commentersex = currentComment.getCommentersex();
                commentTime = currentComment.getCommentTime();
                distance = currentComment.getDistance();
                // For example, floor 3 becomes "3楼"; only comments get a floor, and that also
                // makes their content text indented.
                floor = currentComment.getFloor() + "楼";
                commentContent = currentComment.getContent();
                commentPic = currentComment.getPics();
                commentUserId = currentComment.getCommentUserId();
                commentId = currentComment.getCommentId();
                replyUserId = currentComment.getReplyUserId();
                replyUserName = currentComment.getReplyUserName();
                replyContent = currentComment.getReplyContent();
                isLight = currentComment.isLight();
                isVip = currentComment.isCommentUserIsVip();
                isPostedOwner = currentComment.isPostedOwner();
                isEnjoyed = currentComment.isEnjoyed();
                enjoyNum = currentComment.getEnjoyNum();

                isComment = true;
            }

            final ViewHolder holder;
            // The main post always gets a fresh, untagged view, so bindTopics can add topic chips
            // without clearing them and the view is never recycled as a comment.
            if (f_rely_state != 0) {
                view = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.cardinfo_main_support_emoji,
                                parent, false);
                holder = new ViewHolder(view);

            } else {
                // A convertView without a tag is either null, the main post or the liked-by row,
                // none of which can be reused here, so a comment layout is inflated and tagged.
                if (convertView == null
                        || convertView.getTag() == null) {
                    view = LayoutInflater.from(context)
                            .inflate(
                                    R.layout.comment_card_support_emoji,
                                    parent, false);
                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
            }

            // Only the main layout is expected to hold the topic flow layout and the video block.
            if (f_rely_state != 0) {
                bindTopics(holder.topicLayout);
                bindVideo(holder, videoUrl, videoPicUrl);
            }

            // The text style is set on every bind because recycled holders keep the previous row's
            // colour and size.
            if (flatType != 0 || f_rely_state != 0) {
                applyCardStyle(holder);
            } else {
                applyCommentStyle(holder);
            }

            // Three cases: the continue marker hides the avatar, a placeholder id shows the
            // default drawable, and anything else loads the avatar URL.
            if (TextUtils.equals("continue", icon)) {
                holder.continueIcon.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.GONE);

            } else if (CommonHelper.startsWith2(icon, "_")
                    || CommonHelper.startsWith2(icon, "0_0_0")) {
                holder.avatar.setImageResource(R.drawable.default_loading);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.INVISIBLE);

            } else {
                ImageLoaderHelper
                        .getInstance(context).imageLoader.displayImage(
                                CommonHelper.buildAvatarUrl(icon),
                                holder.avatar,
                                ImageLoaderHelper
                                        .getInstance(context)
                                        .getDisplayOptions(
                                                R.drawable.default_loading));
                holder.avatar.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.INVISIBLE);
            }


            // Follow-up posts put the time to the right of the continue icon, centred vertically.
            // Other rows put it to the right of the avatar and below the user name, with a 4dp top
            // gap.
            if (flatType != 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF,
                        holder.continueIcon.getId());
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
                        holder.continueIcon.getId());
                holder.timeText.setLayoutParams(layoutParams);

            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF,
                        holder.avatar.getId());
                layoutParams.addRule(RelativeLayout.BELOW,
                        holder.userNameText.getId());
                layoutParams.setMargins(0,
                        CommonHelper.dpToPx(context, 4), 0, 0);
                holder.timeText.setLayoutParams(layoutParams);
            }

            // Copied into finals so the click listeners keep this row's user and kind even after
            // the local variables are reused.
            final String clickUserId = commentUserId;
            final boolean clickIsComment = isComment;
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(clickUserId, clickIsComment);
                }
            });

            if (isVip) {
                holder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.vipIcon.setVisibility(View.INVISIBLE);
            }

            if (TextUtils.isEmpty(commenter)) {
                holder.userNameText.setVisibility(View.GONE);
            } else {
                holder.userNameText.setText(commenter);
                holder.userNameText.setVisibility(View.VISIBLE);
            }

            holder.userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProfile(clickUserId, clickIsComment);
                }
            });

            holder.timeText.setText(commentTime);
            holder.distanceText.setText(distance);

            // Age and state come from the poster, not the row. An empty age is shown as "0".
            if (f_rely_state != 0) {
                String userAge = commonUser.getAge();
                if (TextUtils.isEmpty(userAge)) {
                    userAge = "0";
                }
                holder.userAgeText.setText(userAge);
                holder.userStateText.setText(commonUser.getState());
            }

            if (TextUtils.isEmpty(title)) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(View.VISIBLE);
            }

            // Delete shows only on follow-up posts (not comments, not the main post), and only
            // when deletion is enabled or the block's author id matches the session user.
            // Main-post blocks have commentUserId set, while follow-up blocks keep it null.
            if ((canDelete || TextUtils.equals(commentUserId,
                    UserSession.getInstance(null).userId))
                    && !isComment
                    && f_rely_state == 0) {
                holder.deleteText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.GONE);
            }

            // For content rows this is the unchanged list position; for comments it is the rebased
            // comment index computed above.
            final int clickPosition = position;
            final String clickId = commentId;
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(context, clickIsComment,
                            clickPosition, clickId);
                }
            });

            final boolean clickEnjoyed = isEnjoyed;
            // Non-comment rows have no like count, so the empty check turns that into 0. A
            // non-empty value must be an integer string for parseInt.
            final int clickEnjoyNum = TextUtils.isEmpty(enjoyNum) ? 0 : Integer.parseInt(enjoyNum);
            final ViewHolder clickHolder = holder;

            // Likes need an actionListener. An already-liked comment only shows a toast. Otherwise
            // the UI is updated at once and the request is sent afterwards.
            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        if (clickEnjoyed) {
                            DialogHelper.showLongToast(context,
                                    context.getString(R.string.enjoyed_again));
                            return;
                        }
                        showLiked(clickHolder, clickEnjoyNum);
                        praiseComment(clickHolder, clickUserId, clickId, clickEnjoyNum);
                    }
                }
            });

            // Without a floor label the content starts at the left edge; with one it is indented
            // by avatarSize so it lines up under the name.
            if (TextUtils.isEmpty(floor)) {
                holder.floorText.setVisibility(View.GONE);
                holder.contentText.setPadding(0, 0, 0, 0);
            } else {
                holder.floorText.setText(floor);
                holder.floorText.setVisibility(View.VISIBLE);
                holder.contentText.setPadding(avatarSize, 0, 0, 0);
            }

            holder.contentText.setText(commentContent);
            // Clears and rebuilds the picture strip on every bind; commentPic must be non-null
            // because bindPictures reads its size.
            bindPictures(holder.imageList, commentPic, isComment);
            setSexIcon(holder.sexIcon, commentersex);

            // A comment with a reply target shows a quote box: the replied-to user's name, made
            // tappable and styled, then the quoted text.
            if (TextUtils.isEmpty(replyUserId)) {
                holder.quoteLayout.setVisibility(View.GONE);

            } else {

                SpannableString spannableString = new SpannableString(
                        replyUserName + ": ");

                final String replyUserIdForClick = replyUserId;
                // The span covers only "name: ". Tapping it opens that user's profile, always
                // passing isComment true.
                spannableString.setSpan(
                        new NoUnderLineClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                openProfile(
                                        replyUserIdForClick,
                                        true);
                            }
                        }, 0,
                        spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(
                        new TextAppearanceSpan(context,
                                R.style.TextAppearance_comment), 0,
                        spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.quoteContentText.setText(spannableString);

                // Appended after the styled prefix; because the spans exclude their end, the
                // quoted text stays unstyled and cannot be tapped.
                holder.quoteContentText.append(replyContent);

                holder.quoteContentText.setMovementMethod(LinkMovementClickMethod
                        .getInstance());

                holder.quoteLayout.setVisibility(View.VISIBLE);
            }

            if (isPostedOwner) {
                holder.hostText.setVisibility(View.VISIBLE);
            } else {
                holder.hostText.setVisibility(View.GONE);
            }

            // Every row gets the same shared listener, which may be null.
            holder.followText.setOnClickListener(enjoyClickListener);

            // Runs after setText, because Linkify scans the text that is already in the view.
            if (!isComment && linkifyEnabled) {
                Linkify.addLinks(holder.contentText, Linkify.WEB_URLS);
            }
        }

        return view;
    }

    /**
     * On success the list is redrawn so the rows reflect the data again. On failure the optimistic
     * like shown by showLiked is undone with the original count. The JSON success callback does
     * nothing.
     */
    private void praiseComment(final ViewHolder holder, String userId,
            String postedComentId, final int enjoyNum) {

        CardActionManager.getInstance().praise(context, userId,
                postedComentId,
                new CardActionManager.CardActionCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onSuccess() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        showUnliked(holder, enjoyNum);
                    }
                });
    }

    /**
     * Optimistic update: with enjoyNum 3 the count shows 4 and the icon plays a 550ms Tada
     * animation before the server replies.
     */
    private void showLiked(final ViewHolder holder, int enjoyNum) {
        holder.likeIcon.setImageResource(R.drawable.comment_like_selected);
        YoYo.with(Techniques.Tada)
                .duration(550)
                .playOn(holder.likeIcon);
        holder.likeCountText.setText(String.valueOf(enjoyNum + 1)); //先直接+1，快速反映出效果
    }

    /**
     * Puts back the unselected icon and the count captured at bind time, for example 3 after a
     * failed like shown as 4.
     */
    private void showUnliked(final ViewHolder holder, int enjoyNum) {
        holder.likeIcon.setImageResource(R.drawable.comment_like_normal);
        holder.likeCountText.setText(String.valueOf(enjoyNum)); //先直接原始数据。
    }

    /**
     * Used for the main post and follow-up posts: 15sp text in colour c_8b999c.
     */
    private void applyCardStyle(final ViewHolder holder) {
        holder.contentText
                .setTextColor(context.getResources().getColor(R.color.c_8b999c));
        holder.contentText.setTextSize(15f);
    }

    /**
     * Used for comments: 14sp text in the title colour.
     */
    private void applyCommentStyle(final ViewHolder holder) {
        holder.contentText
                .setTextColor(context.getResources().getColor(R.color.title));
        holder.contentText.setTextSize(14f);
    }

    /**
     * An empty videoUrl hides the video block; otherwise its preview loads from videoPicUrl. The
     * click listener is attached in both cases and opens videoUrl.
     */
    private void bindVideo(final ViewHolder holder, final String videoUrl, final String videoPicUrl) {

        if (TextUtils.isEmpty(videoUrl)) {
            //无视频。
            holder.videoLayout.setVisibility(View.GONE);

        } else {
            holder.videoLayout.setVisibility(View.VISIBLE);
            ImageLoaderHelper
                    .getInstance(context).imageLoader.displayImage(videoPicUrl,
                            holder.videoImage);
        }

        LogUtil.debug("videoPicUrl");
        holder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.debug("videoPicUrl");
                openVideo(videoUrl);
            }
        });

    }

    /**
     * Opens the web video screen with the URL it is given; bindVideo passes the video URL here,
     * not the preview URL.
     */
    private void openVideo(String videoPicUrl) {
        YouKuWebActivity.startYouKuWebActivity(context, videoPicUrl);
    }

    /**
     * With no topics the layout's parent, which must be a ScrollView, is hidden. Otherwise one
     * chip is added per topic, and this relies on the main view being freshly inflated.
     */
    private void bindTopics(final FlowLayout layout) {

        final int size = topics.size();
        if (size == 0) {
            ((ScrollView) layout.getParent()).setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < size; i++) {
            layout.addView(createTopicView(i, topics.get(i)
                    .getTopicName()));
        }
    }

    /**
     * Builds a single-line chip such as "# name #" with 10dp right and bottom margins. A tap
     * reports index i into topics.
     */
    private TextView createTopicView(final int i, String topicName) {

        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = CommonHelper
                .dpToPx(context, 10);
        layoutParams.bottomMargin = CommonHelper
                .dpToPx(context, 10);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);

        textView.setText("# " + topicName + " #");
        textView.setSingleLine();

        textView.setTextColor(context.getResources().getColorStateList(R.color.communtity_tab_select));

        // These are raw pixels, not dp, unlike the margins above.
        textView.setPadding(5, 0, 5, 0);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (topicListener != null) {
                    topicListener.onTopicClick(i);
                }
            }
        });

        return textView;
    }

    /**
     * 打开喜欢主贴用户列表的界面
     *
     * @param postedSetId
     */
    protected void openEnjoyList(String postedSetId) {
        Intent intent = new Intent(context,
                EnjoylistActivity.class);
        intent.putExtra("postedSetId", postedSetId);
        context.startActivity(intent);
        // The analytics event is recorded after the activity is started, using the
        // statistics_cardinfo_enjoylist string as the event id.
        MobclickAgent.onEvent(context, context
                .getResources()
                .getString(
                        R.string.statistics_cardinfo_enjoylist));
    }

    /**
     * Returns the six avatar slots in order, so index i lines up with enjoyers.get(i) in getView.
     */
    private ArrayList<ImageView> findEnjoyAvatars(View view) {

        ArrayList<ImageView> enjoyAvatars = new ArrayList<ImageView>();

        enjoyAvatars
                .add((ImageView) view.findViewById(R.id.card_enjoy_1));
        enjoyAvatars
                .add((ImageView) view.findViewById(R.id.card_enjoy_2));
        enjoyAvatars
                .add((ImageView) view.findViewById(R.id.card_enjoy_3));
        enjoyAvatars
                .add((ImageView) view.findViewById(R.id.card_enjoy_4));
        enjoyAvatars
                .add((ImageView) view.findViewById(R.id.card_enjoy_5));
        enjoyAvatars
                .add((ImageView) view.findViewById(R.id.card_enjoy_6));

        return enjoyAvatars;
    }

    /**
     * Cancel just closes the dialog. Confirm passes the row kind, position and id to
     * actionListener, which must be non-null at that point.
     */
    public void confirmDelete(Context context, final boolean isComment,
            final int position, final String id) {
        new AlertDialog.Builder(context)
                .setMessage("确认删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Passes the adapter's own context, not the context parameter used
                                // to build the dialog.
                                actionListener.onDelete(CardAdapter3.this.context,
                                        isComment, position,
                                        id);
                            }
                        }).show();
    }

    /**
     * 打开用户资料界面：
     * 1、自己打开ProfileAdvancedActivity
     * 2、别人打开ProfileGuestAdvancedActivity
     */
    public void openProfile(String thatId, boolean isComment) {
        final Intent intent;
        // Compares against the session user id: the current user gets their own profile with no
        // extras, and anyone else gets the guest profile with their target id.
        if (TextUtils.equals(thatId,
                UserSession.getInstance(null).userId)) {
            // 自己
            intent = new Intent(context,
                    ProfileAdvancedActivity.class);
        } else {
            // 别人
            intent = new Intent(context,
                    ProfileGuestAdvancedActivity.class);

            intent.putExtra(
                    "from",
                    context.getResources()
                            .getString(
                                    R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid", thatId);
            // Replaces the "from" value put above, so the intent carries the comment-avatar label
            // or the post-detail-avatar label.
            intent.putExtra("from", isComment ? "评论头像"
                    : "帖子详情页头像");
        }

        context.startActivity(intent);
    }

    /**
     * An empty attribute hides the icon. "1" to "5" each pick their own drawable, and any other
     * non-empty value gets sex_unselect.
     */
    public void setSexIcon(ImageView iv, String attribute) {
        if (TextUtils.isEmpty(attribute)) {
            iv.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("1", attribute)) {
                iv.setImageResource(R.drawable.sex_list_t);
            } else if (TextUtils.equals("2", attribute)) {
                iv.setImageResource(R.drawable.sex_list_p);
            } else if (TextUtils.equals("3", attribute)) {
                iv.setImageResource(R.drawable.sex_list_h);
            } else if (TextUtils.equals("4", attribute)) {
                iv.setImageResource(R.drawable.sex_list_bi);
            } else if (TextUtils.equals("5", attribute)) {
                iv.setImageResource(R.drawable.sex_list_ser);
            } else {
                iv.setImageResource(R.drawable.sex_unselect);
            }
            iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定图片
     */
    private void bindPictures(LinearLayout layout, List<String> picture,
            final boolean isComment) {

        // picture must be non-null. An empty list leaves the strip with no children.
        int pitLen = picture.size();
        // Needed because comment holders are recycled; without it the previous row's pictures
        // would stay and new ones would pile up after them.
        layout.removeAllViews();

        for (int i = 0; i < pitLen; i++) {
            final String pid = picture.get(i);
            View childView = View.inflate(context,
                    R.layout.show_cardinfo_pic_item, null);
            ImageView iv = (ImageView) childView
                    .findViewById(R.id.iv_photo);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 打开大图显示。
                    openBigImage(pid, isComment);
                }
            });

            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
                    CommonHelper.buildCardUrl(pid),
                    iv,
                    ImageLoaderHelper.getInstance(context).getDisplayOptions(
                            R.drawable.default_loading),
                    new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0,
                                View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0,
                                View arg1, FailReason arg2) {
                        }

                        @Override
                        public void onLoadingComplete(
                                String arg0, View arg1,
                                Bitmap arg2) {
                            // do nothing
                        }

                        @Override
                        public void onLoadingCancelled(
                                String arg0, View arg1) {
                        }
                    });

            layout.addView(childView);
        }
    }

    /**
     * Non-comment pictures open the whole card set in pictureIds; a comment picture opens only
     * itself, for example size 1 and pids [pid]. The tapped id is sent as currentpid in both
     * cases.
     */
    public void openBigImage(String pid, boolean isComment) {
        LogUtil2.info(TAG, "startCardBigImageActivity "
                + pid);
        Intent intent = new Intent(context,
                SocialCardPhotoShowActivity.class);

        if (!isComment) {
            intent.putExtra("size",
                    pictureIds.size());
            intent.putStringArrayListExtra(
                    "pids", pictureIds);
        } else {
            intent.putExtra("size", 1);
            ArrayList<String> pids = new ArrayList<String>();
            pids.add(pid);
            intent.putStringArrayListExtra(
                    "pids", pids);
        }
        intent.putExtra("currentpid", pid);
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }

    /**
     * Receives the index into the adapter's topics list of the chip that was tapped.
     */
    public static interface OnTopicClickListener {
        void onTopicClick(int position);
    }

    /**
     * Shared by the main-post and comment layouts; each field is looked up once per inflated view
     * and kept as the view's tag for recycled comment rows.
     */
    private class ViewHolder {
        public final ImageView					avatar; // 头像
        public final ImageView					continueIcon; // 全文回复显示的头像
        public final ImageView					vipIcon; // 认证的加v标志
        public final TextView					userNameText; // 姓名
        public final ImageView					sexIcon; // 性别
        public final TextView					timeText; // 时间
        public final TextView					userAgeText; // 用户年龄
        public final TextView					userStateText; // 用户状态
        public final TextView					distanceText; // 离发贴人的距离
        public final TextView					floorText; // 楼层
        public final TextView					contentText; // 内容
        public final TextView					titleText; // 标题
        public final TextView					channelText; // 频道

        public final LinearLayout				imageList; // 图片
        public final TextView					deleteText; // 删除
        public final ImageView					likeIcon; // 喜欢
        public final TextView					likeCountText; // 喜欢数
        public final LinearLayout				mainLayout; // 内容主框
        public final RelativeLayout				quoteLayout; // 引用框
        public final TextView					quoteContentText; // 引用内容
        public final TextView					hostText; // 是否主贴判断
        public final TextView					followText; // 回复加关注

        public final FlowLayout					topicLayout; // 话题
        public final RelativeLayout				videoLayout; // 视频
        public final ImageView					videoImage; // 视频的图片

        /**
         * findViewById gives null for any id the inflated layout does not contain, so fields are
         * only safe to use on the layouts that have them.
         */
        public ViewHolder(View view) {
            avatar = (ImageView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            continueIcon = (ImageView) view
                    .findViewById(R.id.card_icon_continue);
            vipIcon = (ImageView) view
                    .findViewById(R.id.iv_isvip);
            userNameText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.card_username);
            sexIcon = (ImageView) view
                    .findViewById(R.id.card_usersex);
            timeText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            userAgeText = (TextView) view
                    .findViewById(R.id.card_userage);
            userStateText = (TextView) view
                    .findViewById(R.id.card_userstate);
            distanceText = (TextView) view
                    .findViewById(R.id.card_distence);
            floorText = (TextView) view
                    .findViewById(R.id.card_position);
            contentText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
            titleText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);

            channelText = (TextView) view
                    .findViewById(R.id.card_channel);
            imageList = (LinearLayout) view
                    .findViewById(R.id.ll_comment_image_list);
            deleteText = (TextView) view
                    .findViewById(R.id.card_continue_delete);
            likeIcon = (ImageView) view
                    .findViewById(R.id.card_continue_rely);
            likeCountText = (TextView) view
                    .findViewById(R.id.comment_enjoy_num);
            mainLayout = (LinearLayout) view
                    .findViewById(R.id.comment_card_main);

            quoteLayout = (RelativeLayout) view
                    .findViewById(com.lesdo.sns.playstore.R.id.rel_commoncard_last);
            quoteContentText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_last_content);

            hostText = (TextView) view
                    .findViewById(R.id.tv_host);
            followText = (TextView) view
                    .findViewById(R.id.card_isfollow);

            topicLayout = (FlowLayout) view
                    .findViewById(com.lesdo.sns.playstore.R.id.flowLayout);
            videoLayout = (RelativeLayout) view
                    .findViewById(R.id.rel_card_video);
            videoImage = (ImageView) view
                    .findViewById(R.id.iv_card_video);
        }
    }

}
