/*
 * Renders a card's detail list in three sections ordered by position: the card's content pieces,
 * then one avatar row of enjoyers when any exist, then the comments. getCount, getItem and getView
 * share the same offset arithmetic to map a position into these lists. The adapter holds the lists
 * by reference and never changes them itself. setData supplies the post owner shown on type 1
 * content rows and must run before those rows render. Delete and reply taps go to the
 * DeleteRelyListener, while taps on avatars, names, pictures and the enjoyer row start activities
 * directly.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardBigImageShowActivity;
import com.android.lesdo.activity.EnjoylistActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.callback.DeleteRelyListener;
import com.android.lesdo.domain.card.CardContent;
import com.android.lesdo.domain.card.CardEnjoyer;
import com.android.lesdo.domain.card.Cardcomment;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentCardAdapter extends BaseAdapter {

    private static final String TAG = CommentCardAdapter.class.getSimpleName();
    private final ArrayList<Cardcomment> comments;
    private final ArrayList<CardContent> contents;
    private final ArrayList<CardEnjoyer> enjoyers;
    /**
     * Receives the delete and reply requests raised from rows.
     */
    private DeleteRelyListener actionListener;
    private final Context context;
    private final DisplayMetrics displayMetrics;
    private CommonUser user;
    private String label;
    private String channelName;
    private String title;
    /**
     * When true, delete buttons appear on every content row that is not type 1, and the follow
     * button is hidden.
     */
    private boolean showActions;
    private boolean followed;
    private boolean linkifyEnabled;
    private View.OnClickListener clickListener;
    private String postedSetId;
    /**
     * indentWidth and paddingGap are converted from dp once, here, and used as the comment-row
     * padding in getView.
     */
    private final int indentWidth;
    private final int paddingGap;
    private final int smallIconSize;
    private final int largeIconSize;

    /**
     * The context must be an Activity, since it is cast to one to read the display metrics.
     */
    public CommentCardAdapter(Context context, ArrayList<CardContent> contents,
                              ArrayList<CardEnjoyer> enjoyers, ArrayList<Cardcomment> comments, DeleteRelyListener actionListener) {
        super();
        this.context = context;
        this.displayMetrics = new DisplayMetrics();

        ((Activity) this.context).getWindowManager().getDefaultDisplay()
                .getMetrics(this.displayMetrics);
        this.contents = contents;
        this.comments = comments;
        this.enjoyers = enjoyers;
        this.actionListener = actionListener;

        indentWidth = CommonHelper.dpToPx(this.context, 36);
        paddingGap = CommonHelper.dpToPx(this.context, 10);

        smallIconSize = CommonHelper.dpToPx(this.context, 26);
        largeIconSize = CommonHelper.dpToPx(this.context, 44);
    }

    /**
     * The enjoyers row exists only when this is true, and its presence shifts every comment
     * position by one.
     */
    public boolean hasEnjoyers() {
        return enjoyers.size() != 0;
    }

    public void setData(String postedSetId, CommonUser user, String label, String channelName,
                        String title) {
        LogUtil2.debug(TAG, "system time :" + System.currentTimeMillis());
        this.postedSetId = postedSetId;
        this.user = user;
        this.channelName = channelName;
        this.title = title;
        this.label = label;
    }

    public void setShowActions(boolean showAction) {
        this.showActions = showAction;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setLinkifyEnabled(boolean linkifyEnabled) {
        this.linkifyEnabled = linkifyEnabled;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (hasEnjoyers()) {
            // Example: 2 content pieces, 3 enjoyers and 4 comments give 1 + 2 + 4 = 7 rows.
            // Without enjoyers the same lists give 6 rows.
            return (1 + contents.size() + comments.size());
        }
        return (contents.size() + comments.size());
    }

    @Override
    public Object getItem(int position) {
        if (position < contents.size()) {
            return contents.get(position);
        }
        if (hasEnjoyers() && position == contents.size()) {
            // The enjoyers row returns the whole enjoyer list, not a single element, so callers
            // must check what type of item they got.
            return enjoyers;
        }
        // Example with 2 content pieces and an enjoyers row: position 5 maps to comment 5 - 2 - 1
        // = 2.
        return comments.get(position - contents.size() - ((hasEnjoyers()) ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentCardViewHolder holder;
        View view = convertView; // reuse
        ImageLoader imageLoader;

        // The enjoyers row is inflated fresh every time and never tagged. When such a view is
        // later recycled into a comment position, the getTag() check below forces a new comment
        // layout instead of reusing it.
        if (hasEnjoyers() && position == contents.size()) {
            view = LayoutInflater.from(context).inflate(R.layout.enjoy_love_card, parent, false);

            final ArrayList<ImageView> avatars = collectEnjoyImages(view);

            // The layout has six avatar slots, so every index i must stay below six. Slots beyond
            // the list size keep the visibility the layout gives them.
            int enjoySize = enjoyers.size();
            for (int i = 0; i < enjoySize; i++) {
                String pic = enjoyers.get(i).getUserPicId();
                enjoyers.get(i).getUserId();

                // Picture keys beginning with "_" or "0_0_0" are not loaded and get the default
                // drawable instead.
                if (CommonHelper.startsWith2(pic, "_") || CommonHelper.startsWith2(pic, "0_0_0")) {
                    avatars.get(i).setImageResource(R.drawable.default_loading);
                } else {
                    imageLoader = ImageLoaderHelper.getInstance(this.context).imageLoader;
                    imageLoader.displayImage(pic, avatars.get(i), ImageLoaderHelper
                            .getInstance(this.context).getDisplayOptions(R.drawable.default_loading));
                }
                avatars.get(i).setVisibility(View.VISIBLE);
            }

            // Tapping the row opens the enjoyer list for the post id given to setData.
            view.findViewById(R.id.ll_enjoylist).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    openEnjoyList(postedSetId);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            return view;
        }

        // A recycled view without a holder tag came from the enjoyers row and cannot be reused as
        // a comment card.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(this.context)
                    .inflate(R.layout.comment_card, parent, false);
            holder = new CommentCardViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (CommentCardViewHolder) view.getTag();
        }

        // These locals start out null or false. A value that one kind of row never sets, such as
        // the floor text on content rows, therefore ends in the hidden or default state below.
        final boolean isComment;
        boolean postedOwner = false;
        boolean light = false;
        boolean showFollow = false;
        boolean showVip = false;
        String userPid = null;
        String time = null;
        String distance = null;
        String channelOrFloor = null;
        String content = null;
        List<String> images;
        String commentId = null;
        String userId = null;
        String userName = null;
        String userTitle = null;
        String userSex = null;
        String replyUserId = null;
        String replyUserName = null;
        String replyContent = null;

        final boolean isCommentClick;
        final String postedUserNameForClick;
        final String userIdForClick;
        final String commentIdForClick;
        // For content rows this is an index into contents, and for comment rows an index into
        // comments. onDelete receives it together with isComment.
        final int itemIndex;

        if (position < contents.size()) { // cont
            final CardContent cardContent = contents.get(position);
            LogUtil2.debug(TAG, "cardContent : " + cardContent.toString());
            isComment = false;
            time = cardContent.getTime();
            distance = cardContent.getDistance();
            content = cardContent.getContent();
            images = cardContent.getPics();
            commentId = cardContent.get_id();
            light = cardContent.isLight();
            // Type 1 content shows the post owner's avatar, name, sex, title, VIP mark and follow
            // button, all taken from setData. Every other type gets the "continue" marker, which
            // hides the avatar and shows the continue icon instead.
            if (cardContent.getType() != 1) {
                userPid = "continue";
            } else {
                userPid = this.user.getUserPicId();
                userName = this.user.getUserName();
                userSex = this.user.getUserAttribute();
                userId = this.user.getUserId();
                String channel = this.channelName;
                LogUtil2.debug(TAG, "channel name :" + channel);
                userTitle = this.title;
                showFollow = true;
                showVip = this.user.isVip();
            }
            // For content rows the adapter position equals the content index.
            itemIndex = position;

        } else { // com
            isComment = true;
            int commentPosition =
                    position - contents.size() - ((hasEnjoyers()) ? 1 : 0);
            final Cardcomment cardComment = comments.get(commentPosition);
            userPid = cardComment.getCommenterpid();
            userName = cardComment.getCommentername();
            userSex = cardComment.getCommentersex();
            time = cardComment.getCommentTime();
            distance = cardComment.getDistance();
            // The floor text is set only on comment rows, and its presence later selects the
            // indented comment styling.
            channelOrFloor = String.valueOf(cardComment.getFloor()) + "楼";
            content = cardComment.getContent();
            images = cardComment.getPics();
            userId = cardComment.getCommentUserId();
            commentId = cardComment.getCommentId();
            replyUserId = cardComment.getReplyUserId();
            replyUserName = cardComment.getReplyUserName();
            replyContent = cardComment.getReplyContent();
            light = cardComment.isLight();
            showVip = cardComment.isCommentUserIsVip();
            postedOwner = cardComment.isPostedOwner();

            itemIndex = commentPosition;

        }

        // "continue" is the marker set above, not a picture key.
        if (TextUtils.equals("continue", userPid)) {
            holder.continueIcon.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.INVISIBLE);
        } else if (CommonHelper.startsWith2(userPid, "_") || CommonHelper.startsWith2(userPid, "0_0_0")) {
            holder.avatar.setImageResource(R.drawable.default_loading);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.continueIcon.setVisibility(View.INVISIBLE);

        } else {
            imageLoader = ImageLoaderHelper.getInstance(this.context).imageLoader;
            imageLoader.displayImage(userPid, holder.avatar, ImageLoaderHelper.getInstance(this.context).getDisplayOptions(R.drawable.default_loading));
            holder.avatar.setVisibility(View.VISIBLE);
            holder.continueIcon.setVisibility(View.INVISIBLE);
        }
        // The listeners below are set again on every bind, so a recycled view never opens the
        // previous row's user. The user id is null for content rows that are not type 1.
        final String userIdForClick2 = userId;
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openUserProfile(userIdForClick2);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The VIP mark comes from the post owner on type 1 content and from the commenter on
        // comments. All other content rows leave it false.
        if (showVip) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(userName)) {
            holder.username.setVisibility(View.GONE);
        } else {
            holder.username.setText(userName);
            holder.username.setVisibility(View.VISIBLE);
        }
        holder.username.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openUserProfile(userIdForClick2);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.time.setText(time);
        holder.distance.setText(distance);

        // Only type 1 content rows set userTitle, so every other row hides the title view.
        if (TextUtils.isEmpty(userTitle)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(userTitle);
            holder.titleView.setVisibility(View.VISIBLE);
        }

        // Delete button
        if ((showActions || TextUtils.equals(userId, UserSession.getInstance(null).userId))
                && !isComment
                && !showFollow) {
            // The delete button appears only on content rows that are not type 1, and only when
            // showActions is set or the row's user id matches the signed-in user's id.
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        isCommentClick = isComment;
        userIdForClick = userId;
        commentIdForClick = commentId;
        // Delete first asks for confirmation. The dialog's positive button then passes isComment,
        // itemIndex and the comment id to onDelete.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // show alert dialog first
                confirmDelete(context, isCommentClick, itemIndex,
                        commentIdForClick);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Reply button, shown only for comments
        if (isComment) {
            holder.replyButton.setVisibility(View.VISIBLE);
        } else {
            holder.replyButton.setVisibility(View.GONE);
        }
        postedUserNameForClick = userName;

        // onRely gets the raw adapter position, which counts content rows and the enjoyers row,
        // unlike itemIndex. Its last argument is always false here.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (actionListener != null) {
                    LogUtil2.debug(TAG, "card_continue_rely position : " + position);
                    actionListener.onRely(position, userIdForClick,
                            postedUserNameForClick, commentIdForClick,
                            false
                    );
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Floor comments are indented.
        if (TextUtils.isEmpty(channelOrFloor)) {
            // Empty floor text means a content row, which gets no indent and a white background.
            // Comment rows indent their text and pictures by indentWidth and use the comment
            // background. Both kinds of row hide the position view.
            holder.position.setVisibility(View.GONE);
            holder.content.setPadding(0, 0, 0, 0);
            holder.picsLayout.setPadding(0, 0, paddingGap, 0);
            holder.mainLayout.setBackgroundResource(R.color.white);
        } else {
            holder.position.setVisibility(View.GONE);
            holder.content.setPadding(indentWidth, 0, 0, 0);
            holder.picsLayout.setPadding(indentWidth, 0, paddingGap, 0);
            holder.mainLayout.setBackgroundResource(R.drawable.comment_card_bg);
        }

        // Highlighted card.
        if (light) {
            // This runs after the background is chosen above, so a highlighted row's colour
            // replaces both the white and the comment background.
            holder.mainLayout.setBackgroundResource(R.color.comment_light);
        }

        // Content string.
        holder.content.setText(content);

        // Pictures of the card
        loadCommentImages(holder.picsLayout, images);


        // setSexIcon maps the sex code to an icon or hides the view.
        setSexIcon(holder.sexIcon, userSex);
        final String userIdForClick2_1 = replyUserId;
        if (TextUtils.isEmpty(replyUserId)) {
            holder.lastReplyLayout.setVisibility(View.GONE);
        } else {
            // setText replaces any text left from a recycled row before the name is appended, so
            // appended names never pile up. The line reads as the reply text, three spaces, then
            // the replied-to user's name, which is styled and opens that user's profile when
            // tapped.
            holder.lastReplyText.setText(replyContent);

            SpannableString span = new SpannableString(replyUserName);
            span.setSpan(new NoUnderLineClickableSpan() {
                @Override
                public void onClick(View widget) {
                    NBSEventTraceEngine.onClickEventEnter(widget, this);
                    openUserProfile(userIdForClick2_1);
                    NBSEventTraceEngine.onClickEventExit();
                }

            }, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_comment), 0,
                    span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.lastReplyText.append("   ");
            holder.lastReplyText.append(span);
            // Without a link movement method the clickable span would not receive taps.
            holder.lastReplyText.setMovementMethod(LinkMovementClickMethod.getInstance());
            holder.lastReplyLayout.setVisibility(View.VISIBLE);
        }

        // Host label.
        if (postedOwner) {
            holder.hostLabel.setVisibility(View.VISIBLE);
        } else {
            holder.hostLabel.setVisibility(View.INVISIBLE);
        }

        // The follow button's click handler is the one given to setClickListener, and every row
        // shares it.
        updateFollowButton(showFollow, holder.followButton);
        holder.followButton.setOnClickListener(clickListener);

        if (!isComment && linkifyEnabled) {
            // Web URLs become links only on content rows, and only when linkify is enabled;
            // comment rows never get them.
            Linkify.addLinks(holder.content, Linkify.WEB_URLS);
        }

        return view;
    }

    protected void updateFollowButton(boolean is_follow, TextView button) {
        // Example: with showActions false and a type 1 row, followed true shows "已关注" and followed
        // false shows "关注". Every other case makes the button INVISIBLE, so it still keeps its
        // space.
        if (!showActions && is_follow) {
            if (followed) {
                button.setText("已关注");
            } else {
                button.setText("关注");
            }
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    protected void openEnjoyList(String id) {
        Intent intent = new Intent(context, EnjoylistActivity.class);
        intent.putExtra("postedSetId", id);
        context.startActivity(intent);

        // After starting the activity it records an analytics event, using a string resource as
        // the event id.
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.statistics_cardinfo_enjoylist));
    }

    /**
     * Returns the six avatar slots in layout order, so enjoyer i goes into slot i.
     */
    private ArrayList<ImageView> collectEnjoyImages(View view) {
        ArrayList<ImageView> views = new ArrayList<ImageView>();
        views.add((ImageView) view.findViewById(R.id.card_enjoy_1));
        views.add((ImageView) view.findViewById(R.id.card_enjoy_2));
        views.add((ImageView) view.findViewById(R.id.card_enjoy_3));
        views.add((ImageView) view.findViewById(R.id.card_enjoy_4));
        views.add((ImageView) view.findViewById(R.id.card_enjoy_5));
        views.add((ImageView) view.findViewById(R.id.card_enjoy_6));

        return views;
    }

    /**
     * The given context builds the dialog, while onDelete receives the adapter's own context. The
     * negative button has no listener, so it only dismisses the dialog.
     */
    public void confirmDelete(final Context context, final boolean isComment, final int index, final String commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("确认删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton(context.getResources().getString(R.string.notify_clear_empty_sure), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionListener.onDelete(CommentCardAdapter.this.context, isComment, index, commentId);
                    }
                });
        builder.show();
    }

    public void openUserProfile(String uid) {
        Intent intent;
        // The signed-in user's own id opens the own-profile screen with no extras. Any other id
        // opens the guest profile with the target id and a source tag.
        if (TextUtils.equals(uid, UserSession.getInstance(null).userId)) {
            intent = new Intent(context, ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(context, ProfileGuestAdvancedActivity.class);
            intent.putExtra("from", context.getResources().getString(R.string.statistics_userinfo_from_community));
            intent.putExtra("targetid", uid);
        }
        context.startActivity(intent);
    }

    public void setSexIcon(ImageView view, String userSex) {
        if (TextUtils.isEmpty(userSex)) {
            view.setVisibility(View.GONE);
        } else {
            // Codes "1" to "5" each have their own icon and any other non-empty code gets the
            // unselected icon. An empty code hides the view, as handled above.
            if (TextUtils.equals("1", userSex)) {
                view.setImageResource(R.drawable.sex_t);
            } else if (TextUtils.equals("2", userSex)) {
                view.setImageResource(R.drawable.sex_p);
            } else if (TextUtils.equals("3", userSex)) {
                view.setImageResource(R.drawable.sex_h);
            } else if (TextUtils.equals("4", userSex)) {
                view.setImageResource(R.drawable.sex_bi);
            } else if (TextUtils.equals("5", userSex)) {
                view.setImageResource(R.drawable.sex_ser);
            } else {
                view.setImageResource(R.drawable.sex_unselect);
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * images must not be null, because its size is read directly.
     */
    private void loadCommentImages(LinearLayout parent, List<String> images) {
        final int size = images.size();
        LogUtil2.debug(TAG, "image size :" + size);
        // Removing the old children first keeps a recycled row from showing the previous row's
        // pictures.
        parent.removeAllViews();
        // 定义一个点击监听,在iv_photo图片上
        for (int i = 0; i < size; i++) {
            LogUtil2.debug(TAG, "comment image i ::" + i);
            final String imageUrl = images.get(i);
            View viePhoto = View.inflate(context, R.layout.show_cardinfo_pic_item, null);
            ImageView picIv = (ImageView) viePhoto.findViewById(R.id.iv_photo);
            picIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the raw key, not the URL built below; the big-image screen receives it
                    // under "pid".
                    openBigImage(imageUrl);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            ImageLoader imageLoader = ImageLoaderHelper.getInstance(context).imageLoader;
            String picUrl = CommonHelper.buildCardUrl(imageUrl);
            imageLoader.displayImage(picUrl, picIv,
                    ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.default_loading));

            parent.addView(viePhoto);
        }

    }

    public void openBigImage(String path) {
        Intent intent = new Intent(context, CardBigImageShowActivity.class);
        intent.putExtra("pid", path);
        context.startActivity(intent);
    }

    /**
     * Holds the row's views so that each inflated layout is searched only once. It is stored as
     * the view tag, which is also how getView tells comment rows apart from the untagged enjoyers
     * row.
     */
    private class CommentCardViewHolder {

        public final RelativeLayout lastReplyLayout;
        public final TextView lastReplyText;
        public final TextView followButton;
        public final TextView channelView;
        public final TextView titleView;
        public final TextView content;
        public final TextView deleteButton;
        public final ImageView replyButton;
        public final TextView username;
        public final ImageView avatar;
        public final ImageView vipIcon;
        public final ImageView continueIcon;
        public final TextView time;
        public final TextView distance;
        public final TextView hostLabel;
        public final ImageView sexIcon;
        public final TextView position;
        public final LinearLayout picsLayout;
        public final LinearLayout mainLayout;

        public CommentCardViewHolder(View v) {
            avatar = (ImageView) v.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            continueIcon = (ImageView) v.findViewById(R.id.card_icon_continue);
            vipIcon = (ImageView) v.findViewById(R.id.iv_isvip);
            username = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.card_username);
            sexIcon = (ImageView) v.findViewById(R.id.card_usersex);
            time = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            distance = (TextView) v.findViewById(R.id.card_distence);
            position = (TextView) v.findViewById(R.id.card_position);
            content = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
            titleView = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);
            channelView = (TextView) v.findViewById(R.id.card_channel);

            picsLayout = (LinearLayout) v.findViewById(R.id.ll_comment_image_list);
            deleteButton = (TextView) v.findViewById(R.id.card_continue_delete);
            replyButton = (ImageView) v.findViewById(R.id.card_continue_rely);
            mainLayout = (LinearLayout) v.findViewById(R.id.comment_card_main);
            lastReplyLayout = (RelativeLayout) v.findViewById(com.lesdo.sns.playstore.R.id.rel_commoncard_last);
            lastReplyText = (TextView) v.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_last_content);
            hostLabel = (TextView) v.findViewById(R.id.tv_host);
            followButton = (TextView) v.findViewById(R.id.card_isfollow);
        }
    }

}
