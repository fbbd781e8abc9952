/*
 * Feeds an AdapterView for one post's detail screen: the post's content blocks come first, then an
 * optional row of users who liked it, then the comments. getCount and getItemViewType map each
 * position onto one of four row kinds. getView inflates a row or reuses a recycled one, then hands
 * it to the matching bind method through the holder stored as the view's tag. The caller's lists
 * are read live on every bind, so the caller's edits show after notifyDataSetChanged. Taps go out
 * through DeleteRelyListener and TopicClickListener, or start activities for profiles, the like
 * list, videos and pictures.
 */
package com.android.lesdo.adapter.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.android.lesdo.member.MemberDescPopup;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论、赞列表、连贴 adapter
 */
public class CardAdapter2 extends BaseAdapter {
    /**
     * Log tag; openBigImage uses it.
     */
    private final static String TAG = CardAdapter2.class.getSimpleName();
    private final Context context;
    private final DisplayMetrics displayMetrics;
    /**
     * Set to the parent passed into each getView call. showAnonymousTip anchors its popup on it,
     * so it holds a view only after at least one row has been built.
     */
    View parentView;
    /**
     * The content, comment and liker lists are the caller's own instances, assigned without
     * copying. Later edits by the caller are picked up by getCount and the bind methods once
     * notifyDataSetChanged runs.
     */
    private final ArrayList<CardContent> contents;
    private final ArrayList<Cardcomment> comments;
    private final ArrayList<CardEnjoyer> enjoyers;
    /**
     * Photo ids of the whole post, passed in full to the picture viewer when a picture in a
     * content or continuation row is tapped.
     */
    private final ArrayList<String> photoIds;
    /**
     * Total like count shown in the like row's text. It is separate from enjoyers.size(), which
     * only decides whether the like row exists and how many avatars it shows.
     */
    private int enjoyCount;
    /**
     * Only the first topic is ever displayed, and only in the main content row.
     */
    private final ArrayList<Topic> topics;
    /**
     * The four view types must stay within 0..3, because getViewTypeCount returns 4 and the
     * recycler files reused views by these values.
     */
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_CONTINUE = 1;
    public static final int VIEW_TYPE_COMMENT = 2;
    public static final int VIEW_TYPE_ENJOY = 3;
    /**
     * Controls the delete button on continuation rows. Setting it does not redraw, so the change
     * shows only on the next bind.
     */
    private boolean showDelete;

    /**
     * Title shown above the main content; the title view is hidden when this is empty.
     */
    private String title;
    /**
     * Id sent to the like list screen when the like row is tapped.
     */
    private String postedSetId;
    private TopicClickListener topicClickListener;

    public void setTopicClickListener(TopicClickListener topicClickListener) {
        this.topicClickListener = topicClickListener;
    }

    public static interface TopicClickListener {
        void onTopicClick(int position);
    }

    /**
     * Redraws straight away, so the like row text reflects the new count.
     */
    public void setEnjoyCount(int enjoyCount) {
        this.enjoyCount = enjoyCount;
        notifyDataSetChanged();
    }

    /**
     * The like row exists only while this is true. getCount, getItemViewType, getItem and
     * bindCommentHolder all shift comment positions by one on it.
     */
    public boolean hasEnjoyers() {
        return enjoyers.size() != 0;
    }

    /**
     * Keeps only postedSetId and title. It does not call notifyDataSetChanged, so rows already on
     * screen keep the old title until they are bound again.
     */
    public void setPostInfo(String postedSetId, CommonUser ownerInfo, String entity_type, String entity_uuid, String title) {
        this.postedSetId = postedSetId;
        this.title = title;
    }

    /**
     * May be null. The row tap handlers check for null before calling it.
     */
    private DeleteRelyListener actionListener;

    /**
     * Same as the shorter constructor, plus a topic click listener that can also be set later
     * through setTopicClickListener.
     */
    public CardAdapter2(Context context, ArrayList<CardContent> contents, ArrayList<CardEnjoyer> enjoyers,
                        ArrayList<Cardcomment> comments, ArrayList<Topic> topics, ArrayList<String> photoIds,
                        DeleteRelyListener actionListener, TopicClickListener topicClickListener) {
        this(context, contents, enjoyers, comments, topics, photoIds, actionListener);
        this.topicClickListener = topicClickListener;
    }

    /**
     * The context must be an Activity: it is cast to Activity here to read the display metrics,
     * and again for the member icon click listener.
     */
    public CardAdapter2(Context context, ArrayList<CardContent> contents, ArrayList<CardEnjoyer> enjoyers,
                        ArrayList<Cardcomment> comments, ArrayList<Topic> topics, ArrayList<String> photoIds,
                        DeleteRelyListener actionListener) {
        this.context = context;
        this.displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.contents = contents;
        this.comments = comments;
        this.enjoyers = enjoyers;
        this.actionListener = actionListener;
        this.topics = topics;
        this.photoIds = photoIds;
    }

    /**
     * Does not call notifyDataSetChanged; callers must refresh the list for the button visibility
     * to change.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        // Example: 3 content blocks, some likers and 5 comments give 3 + 1 + 5 = 9 rows. Positions
        // 0–2 are content, 3 is the like row and 4–8 are comments. With no likers the count is 8
        // and comments start at 3.
        if (hasEnjoyers()) {
            return contents.size() + 1 + comments.size();
        } else {
            return contents.size() + comments.size();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, or recycled views
        // of the wrong layout could be handed back.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below contents.size() are content blocks. The next position is the like row
        // when there are likers, and every later one is a comment.
        if (position < contents.size()) {
            CardContent content = contents.get(position);

            // A block whose type is 1 uses the main content layout; any other type value uses the
            // continuation layout.
            return content.getType() == 1 ? VIEW_TYPE_CONTENT : VIEW_TYPE_CONTINUE;
        } else if (hasEnjoyers() && position == contents.size()) {
            return VIEW_TYPE_ENJOY;
        } else {
            // content, followed by comments
            return VIEW_TYPE_COMMENT;
        }
    }

    @Override
    public Object getItem(int position) {
        // Only valid for comment positions. Example: 3 contents with likers, position 4 maps to
        // comment 4 − 3 − 1 = 0. For content or like positions the index would be negative.
        return this.comments.get(position - contents.size() - (hasEnjoyers() ? 1 : 0));
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Fills the like row: up to eight liker avatars from the enjoyers list, the total count text,
     * and a tap handler that opens the full like list.
     */
    public void bindEnjoyHolder(EnjoyHolder holder) {
        ArrayList<ImageView> enjoyImages = findEnjoyImages(holder.root);
        // Capped at eight because findEnjoyImages returns exactly eight slots. With 10 likers,
        // slots 0–7 are filled; with 3, slots 0–2 show and 3–7 are hidden by the loop below.
        int enjoyCount = enjoyers.size();
        if (enjoyCount > 8) {
            enjoyCount = 8;
        }
        for (int i = 0; i < enjoyCount; i++) {
            String userPid = enjoyers.get(i).getUserPicId();
            enjoyers.get(i).getUserId();
            // Picture ids starting with either prefix get the local loading drawable instead of a
            // network request.
            if ((CommonHelper.startsWith2(userPid, "_") || CommonHelper.startsWith2(userPid, "0_0_0"))) {
                enjoyImages.get(i).setImageResource(R.drawable.default_loading);
            } else {
                if (i < 8) {
                    ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildAvatarUrl(userPid), enjoyImages.get(i), ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.default_loading));
                }
            }
            // Made visible again on every bind because a recycled row may have had this slot
            // hidden.
            enjoyImages.get(i).setVisibility(View.VISIBLE);

        }
        // Hides the slots past the liker count so a recycled row does not keep a stale avatar.
        for (int i = enjoyCount; i < enjoyImages.size(); i++) {
            enjoyImages.get(i).setVisibility(View.GONE);
        }
        // Uses the field set through setEnjoyCount, not the capped local count, so the text can
        // read higher than eight.
        if (this.enjoyCount == 0) {
            holder.likeCountText.setVisibility(View.GONE);
        } else {
            holder.likeCountText.setVisibility(View.VISIBLE);
            holder.likeCountText.setText("有" + this.enjoyCount + context.getString(R.string.cardinfo_enjoy_list_title));
        }
        // The listener is attached to the inner container found by id, not to the row root, and is
        // reset on each bind.
        holder.root.findViewById(R.id.ll_enjoylist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEnjoyList(postedSetId);
            }
        });
    }

    /**
     * Fills the main content row: topic tag, video, title, HTML body text and pictures. Tapping
     * the text starts a reply to the post itself.
     */
    public void bindContentHolder(ContentHolder holder, final int position) {
        CardContent content = contents.get(position);
        // getContent must not return null, since trim is called on it directly.
        String contentstr = content.getContent().trim();
        final ArrayList<String> pics = content.getPics();
        final String videoPicId = content.getVideoPicUrl();
        final String videoUrl = content.getVideoUrl();

        bindTopic(holder.topicText);
        bindVideo(holder, videoUrl, videoPicId);

        if (TextUtils.isEmpty(title)) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(contentstr)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // Newlines become <br/> before HTML parsing because fromHtml collapses plain line
            // breaks.
            holder.contentText.setText(Html.fromHtml(contentstr.replace("\n", "<br/>")));
            holder.contentText.setLinksClickable(true);
            // Needed so links produced by the HTML parse respond to taps.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Reply to the post rather than to a comment: empty user, name and comment id, with the
        // final flag true.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onRely(position, "", "", "", true);
                }
            }
        });

        // false sends a tapped picture to the viewer together with the whole post's photoIds list.
        bindPictures(holder.imageList, pics, false);
    }

    /**
     * Fills a continuation block with time, distance, body text, pictures and a delete button
     * whose visibility follows showDelete.
     */
    public void bindContinueHolder(ContinueHolder holder, final int position) {
        CardContent content = contents.get(position);
        String time = content.getTime();
        String distence = content.getDistance();
        String contentstr = content.getContent().trim();
        final ArrayList<String> pics = content.getPics();
        final String id = content.get_id();

        holder.timeText.setText(time);
        holder.distanceText.setText(distence);

        if (!this.showDelete) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The listener is attached even while the button is hidden. A tap asks for confirmation
        // before reporting a non-main-card delete for this position and content id.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(context, false, position, id);
            }
        });
        if (TextUtils.isEmpty(contentstr)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // Same newline-to-<br/> conversion and link handling as the main content row.
            holder.contentText.setText(Html.fromHtml(contentstr.replace("\n", "<br/>")));
            holder.contentText.setLinksClickable(true);
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

        }

        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onRely(position, "", "", "", true);
                }
            }
        });

        bindPictures(holder.imageList, pics, false);
    }

    /**
     * Fills one comment row: avatar, VIP and member badges, name, time, distance, text, pictures,
     * sex icon and an optional quoted reply, plus tap handlers for profile, reply and anonymity.
     */
    public void bindCommentHolder(CommentHolder holder, final int position) {
        // comments follow the contents and the optional enjoy row
        final int cutIndex = position - contents.size() - (hasEnjoyers() ? 1 : 0);

        // Example: with 2 content blocks and likers, position 5 reads comment 5 − 2 − 1 = 2.
        final Cardcomment comment = comments.get(cutIndex);
        final String commentuseravatar = comment.getCommenterpid();
        final String commentusername = comment.getCommentername();
        String commentusersex = comment.getCommentersex();
        String commentTime = comment.getCommentTime();
        String distence = comment.getDistance();
        String commentcontentstr = comment.getContent().trim();
        final List<String> commentPics = comment.getPics();
        final String commentUserId = comment.getCommentUserId();
        final String commentId = comment.getCommentId();

        final String relyUserId = comment.getReplyUserId();
        final String relyUserName = comment.getReplyUserName();
        String relyContent = comment.getReplyContent().trim();
        comment.isLight();
        boolean commentUserIsVip = comment.isCommentUserIsVip();

        boolean commentUserisPostedOwer = comment.isPostedOwner();
        comment.isEnjoyed();

        // The avatar is loaded even for anonymous comments; only the tap behavior differs.
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildAvatarUrl(commentuseravatar),
                holder.cardIcon, ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.default_loading));

        holder.cardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An anonymous comment shows the anonymity popup instead of opening the
                // commenter's profile. The username tap below does the same.
                if (comment.getIsAnonymous() == 1) {
                    showAnonymousTip(context.getString(R.string.statistics_member_from_annoycomment));
                } else {
                    openProfile(commentUserId, true);
                }

            }
        });
        if (commentUserIsVip) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        // Members get an active icon with a click listener. Non-members still pass their level
        // data, but with false.
        if (comment.isMember()) {
            holder.memberIcon.updateVipIcon(true, comment.commentUserIsMaxVip, comment.commentUserMemberLevel);
            holder.memberIcon.setMemberClickListener(context.getString(R.string.statistics_member_from_commentcard), (Activity) context);
        } else {
            holder.memberIcon.updateVipIcon(false, comment.commentUserIsMaxVip, comment.commentUserMemberLevel);
        }

        if (TextUtils.isEmpty(commentusername)) {
            holder.usernameText.setVisibility(View.GONE);
        } else {
            holder.usernameText.setText(commentusername);
            holder.usernameText.setVisibility(View.VISIBLE);
        }

        holder.usernameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment.getIsAnonymous() == 1) {
                    showAnonymousTip(context.getString(R.string.statistics_member_from_annoycomment));
                } else {
                    openProfile(commentUserId, true);
                }
            }
        });

        holder.timeText.setText(commentTime);
        holder.distanceText.setText(distence);

        // Hidden when the trimmed text is empty. Unlike the content rows, no link movement method
        // is set here.
        if (TextUtils.isEmpty(commentcontentstr)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setText(Html.fromHtml(commentcontentstr.replace("\n", "<br/>")));
            holder.contentText.setVisibility(View.VISIBLE);
        }

        // true makes a tapped comment picture open alone in the viewer rather than with the post's
        // photo list.
        bindPictures(holder.imageList, commentPics, true);
        setSexIcon(holder.sexIcon, commentusersex);

        // The quote shows only when there is a reply user id and the raw reply content is
        // non-empty. The trimmed copy is what gets displayed.
        if (TextUtils.isEmpty(relyUserId) == false && !TextUtils.isEmpty(comment.getReplyContent())) {
            // Example: reply user "Ann" gives the head "Ann: "; both spans cover all 5 characters.
            SpannableString headSpan = new SpannableString(relyUserName + ": ");
            headSpan.setSpan(new NoUnderLineClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (comment.getReplyIsAnonymous() == 1) {
                        showAnonymousTip(context.getString(R.string.statistics_member_from_annoycomment));
                    } else {
                        openProfile(relyUserId, true);
                    }
                }
            }, 0, headSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Styles only the name head. SPAN_INCLUSIVE_EXCLUSIVE keeps the reply text appended
            // after it out of both spans.
            headSpan.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_comment), 0, headSpan.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.lastContentText.setText(headSpan);
            holder.lastContentText.append(relyContent);
            // Without this movement method the clickable span on the name would not receive taps.
            holder.lastContentText.setMovementMethod(LinkMovementClickMethod.getInstance());
            holder.lastContainer.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep an earlier comment's quote.
            holder.lastContainer.setVisibility(View.GONE);
        }
        // Appended after the name is set, so the suffix follows the name; setText on each bind
        // replaces any earlier suffix.
        if (commentUserisPostedOwer) {
            holder.usernameText.append("(楼主)");
        }

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    // The reply button passes the commenter's id, name and comment id with false;
                    // a tap on the comment text passes the same values with true.
                    actionListener.onRely(position, commentUserId, commentusername, commentId, false);
                }
            }
        });
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onRely(position, commentUserId, commentusername, commentId, true);
                }
            }
        });

    }

    /**
     * Shows the anonymity popup centered on parentView, using the given statistics string and a
     * fixed icon and description.
     */
    private void showAnonymousTip(String info) {
        MemberDescPopup memberDescPopup = new MemberDescPopup(context, info);
        memberDescPopup.setIconResource(R.drawable.ic_member_des_anynonmous).setDesText("匿名评论的会员特权");
        memberDescPopup.showAtLocation(parentView, Gravity.CENTER, 0, 0);

    }

    /**
     * Casts the view's tag to the holder kind for this type. This relies on the recycler handing
     * back only views inflated for the same type.
     */
    private void bindView(int type, View view, int position) {
        if (type == VIEW_TYPE_CONTENT) {
            ContentHolder holder = (ContentHolder) view.getTag();
            bindContentHolder(holder, position);
        } else if (type == VIEW_TYPE_CONTINUE) {
            ContinueHolder holder = (ContinueHolder) view.getTag();
            bindContinueHolder(holder, position);
        } else if (type == VIEW_TYPE_COMMENT) {
            CommentHolder holder = (CommentHolder) view.getTag();
            bindCommentHolder(holder, position);
        } else if (type == VIEW_TYPE_ENJOY) {
            EnjoyHolder holder = (EnjoyHolder) view.getTag();
            bindEnjoyHolder(holder);
        }
    }

    /**
     * Inflates the layout for the type and stores a new holder as its tag. An unknown type returns
     * null.
     */
    public View inflateView(int type) {
        View view = null;
        if (type == VIEW_TYPE_CONTENT) {
            view = View.inflate(context, R.layout.cardinfo_main_support_emoji, null);
            ContentHolder holder = new ContentHolder(view);
            view.setTag(holder);
        } else if (type == VIEW_TYPE_CONTINUE) {
            view = View.inflate(context, R.layout.cardinfo_continue, null);
            ContinueHolder holder = new ContinueHolder(view);
            view.setTag(holder);
        } else if (type == VIEW_TYPE_COMMENT) {
            view = View.inflate(context, R.layout.cardinfo_comment, null);
            CommentHolder holder = new CommentHolder(view);
            view.setTag(holder);
        } else if (type == VIEW_TYPE_ENJOY) {
            view = View.inflate(context, R.layout.enjoy_love_card, null);
            EnjoyHolder holder = new EnjoyHolder(view);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stored on every call so the popup in showAnonymousTip always has an anchor.
        this.parentView = parent;
        View view = null;
        int type = getItemViewType(position);
        // A recycled view is bound as-is; it is never re-inflated.
        if (convertView == null) {
            view = inflateView(type);
        } else {
            view = convertView;
        }
        bindView(type, view, position);
        return view;
    }

    /**
     * Shows the video block only when a video URL exists. The block's tap handler opens that URL.
     */
    private void bindVideo(ContentHolder holder, final String videoUrl, String videoPicUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            holder.videoContainer.setVisibility(View.GONE);
        } else {
            holder.videoContainer.setVisibility(View.VISIBLE);
            // The thumbnail URL is loaded as given, unlike avatars and pictures, which go through
            // CommonHelper's URL builders.
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(videoPicUrl, holder.videoImage);
            holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openVideo(videoUrl);
                }
            });

        }
    }

    /**
     * Delegates to the web video activity's static starter with the raw URL.
     */
    private void openVideo(String videoUrl) {
        YouKuWebActivity.startYouKuWebActivity(context, videoUrl);
    }

    /**
     * Shows the first topic wrapped in "# … #". A tap always reports index 0 to the topic listener
     * when one is set.
     */
    private void bindTopic(TextView topicTextView) {
        if (topics.size() == 0) {
            topicTextView.setVisibility(View.GONE);
        } else {
            topicTextView.setVisibility(View.VISIBLE);
            topicTextView.setText("# " + topics.get(0).getTopicName() + " #");
            topicTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topicClickListener != null) {
                        topicClickListener.onTopicClick(0);
                    }
                }
            });
        }
    }

    /**
     * Caches the main content row's child views, found once when the row is inflated, so binding
     * avoids repeated findViewById calls.
     */
    public static class ContentHolder {
        public final View root;
        public final TextView topicText;
        public final RelativeLayout videoContainer;
        public final ImageView videoImage;
        public final TextView contentText;
        public final TextView titleText;
        public final LinearLayout imageList;

        public ContentHolder(View view) {
            this.root = view;
            this.topicText = (TextView) view.findViewById(R.id.tv_topic);
            this.videoContainer = (RelativeLayout) view.findViewById(R.id.rel_card_video);
            this.videoImage = (ImageView) view.findViewById(R.id.iv_card_video);
            this.contentText = (TextView) view.findViewById(R.id.tv_commoncard_content);
            this.titleText = (TextView) view.findViewById(R.id.tv_commoncard_title);
            this.imageList = (LinearLayout) view.findViewById(R.id.ll_comment_image_list);
        }
    }

    /**
     * Caches the continuation row's views. The content text and picture list use the same ids as
     * in the main content layout.
     */
    public static class ContinueHolder {
        public final ImageView icon;
        public final TextView timeText;
        public final TextView distanceText;
        public final TextView contentText;
        public final LinearLayout imageList;
        public final TextView deleteButton;

        public ContinueHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.card_icon_continue);
            this.timeText = (TextView) view.findViewById(R.id.card_time);
            this.distanceText = (TextView) view.findViewById(R.id.card_distence);
            this.contentText = (TextView) view.findViewById(R.id.tv_commoncard_content);
            this.imageList = (LinearLayout) view.findViewById(R.id.ll_comment_image_list);
            this.deleteButton = (TextView) view.findViewById(R.id.card_continue_delete);
        }
    }

    /**
     * Keeps the row root because the eight avatar slots and the like list container are looked up
     * from it on every bind.
     */
    public static class EnjoyHolder {
        public final View root;
        public final TextView likeCountText;

        public EnjoyHolder(View view) {
            this.root = view;
            this.likeCountText = (TextView) view.findViewById(R.id.enjoy_like_num);
        }
    }

    /**
     * Caches a comment row's views. The quote text and its container are toggled together through
     * lastContainer.
     */
    public static class CommentHolder {
        public final ImageView cardIcon;
        public final ImageView vipIcon;
        public final MemberImageView memberIcon;
        public final ImageView replyButton;
        public final TextView usernameText;
        public final ImageView sexIcon;
        public final TextView timeText;
        public final TextView distanceText;
        public final TextView contentText;
        public final LinearLayout imageList;
        public final TextView lastContentText;
        public final TextView followText;
        public final RelativeLayout lastContainer;

        public CommentHolder(View view) {
            this.cardIcon = (ImageView) view.findViewById(R.id.card_icon);
            this.vipIcon = (ImageView) view.findViewById(R.id.iv_isvip);
            this.memberIcon = (MemberImageView) view.findViewById(R.id.iv_isMember);
            this.replyButton = (ImageView) view.findViewById(R.id.card_comment_rely);
            this.usernameText = (TextView) view.findViewById(R.id.card_username);
            this.sexIcon = (ImageView) view.findViewById(R.id.card_usersex);
            this.timeText = (TextView) view.findViewById(R.id.card_time);
            this.distanceText = (TextView) view.findViewById(R.id.card_distence);
            this.contentText = (TextView) view.findViewById(R.id.tv_commoncard_content);
            this.imageList = (LinearLayout) view.findViewById(R.id.ll_comment_image_list);
            this.lastContentText = (TextView) view.findViewById(R.id.tv_commoncard_last_content);
            this.followText = (TextView) view.findViewById(R.id.card_isfollow);
            this.lastContainer = (RelativeLayout) view.findViewById(R.id.rel_commoncard_last);
        }
    }

    /**
     * 查找8个喜欢该贴的人头像
     *
     * @param view
     * @return
     */
    private ArrayList<ImageView> findEnjoyImages(View view) {
        // The list order sets which liker goes in which slot: enjoyers.get(i) goes to slot i.
        ArrayList<ImageView> result = new ArrayList<ImageView>();
        result.add((ImageView) view.findViewById(R.id.card_enjoy_1));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_2));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_3));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_4));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_5));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_6));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_7));
        result.add((ImageView) view.findViewById(R.id.card_enjoy_8));
        return result;
    }

    /**
     * 打开喜欢该帖的用户列表
     *
     * @param postedSetId
     */
    protected void openEnjoyList(String postedSetId) {
        // Passes postedSetId as an extra, then records an analytics event through MobclickAgent
        // after starting the activity.
        Intent intent = new Intent(context, EnjoylistActivity.class);
        intent.putExtra("postedSetId", postedSetId);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.statistics_cardinfo_enjoylist));

    }

    /**
     * Shows a cancel/confirm dialog. Cancel just closes it. Confirm calls actionListener.onDelete
     * with the adapter's own context, not the context passed to this method.
     */
    public void confirmDelete(Context context, final boolean isMainCard, final int position, final String cardId) {
        // 提示是否需要删除续贴
        new AlertDialog.Builder(context)
                .setMessage("删除后不可恢复，确认将这篇续贴删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        actionListener.onDelete(CardAdapter2.this.context, isMainCard, position, cardId);
                    }
                })
                .show();
    }

    /**
     * 打开用户的个人主页
     *
     * @param authorid
     * @param fromComment 是否从评论点击头像进入
     *                    <p>
     *                    将统计项 分为 评论头像 和 /帖子详情页头像 两种。用户访问对应项
     */
    public void openProfile(String authorid, boolean fromComment) {
        Intent intent;
        // The signed-in user's id comes from the UserSession singleton. A match opens the user's
        // own profile screen with no extras.
        String currentuid = UserSession.getInstance(null).userId;
        if (TextUtils.equals(authorid, currentuid))// 进入自己头像
        {
            intent = new Intent(context, ProfileAdvancedActivity.class);
        } else {
            // 用户进入帖讯详情中点击头像
            intent = new Intent(context, ProfileGuestAdvancedActivity.class);
            // Both writes use the key "from", and Intent keeps the later value. The guest profile
            // therefore receives the comment-avatar or detail-avatar label rather than the string
            // resource.
            intent.putExtra("from", context.getResources().getString(R.string.statistics_userinfo_from_cardinfo));
            intent.putExtra("targetid", authorid);
            /** 将统计项 分为 评论头像 和 /帖子详情页头像 两种 */
            intent.putExtra("from", fromComment ? "评论头像" : "帖子详情页头像");
        }
        context.startActivity(intent);
    }

    /**
     * Empty keys hide the icon. Keys "1" to "5" each select their own drawable, and any other
     * non-empty key gets the unselected drawable.
     */
    public void setSexIcon(ImageView sex, String key) {
        if (TextUtils.isEmpty(key)) {
            sex.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("1", key)) {
                sex.setImageResource(R.drawable.sex_list_t);
            } else if (TextUtils.equals("2", key)) {
                sex.setImageResource(R.drawable.sex_list_p);
            } else if (TextUtils.equals("3", key)) {
                sex.setImageResource(R.drawable.sex_list_h);
            } else if (TextUtils.equals("4", key)) {
                sex.setImageResource(R.drawable.sex_list_bi);
            } else if (TextUtils.equals("5", key)) {
                sex.setImageResource(R.drawable.sex_list_ser);
            } else {
                sex.setImageResource(R.drawable.sex_unselect);
            }
            sex.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the picture strip from scratch on every bind. Each picture inflates its own item
     * view and loads its URL from CommonHelper.buildCardUrl. pics must not be null, since size is
     * read directly.
     */
    private void bindPictures(LinearLayout imageList, List<String> pics, final boolean isFromComment) {
        int len = pics.size();
        if (len == 0) {
            imageList.setVisibility(View.GONE);
        } else {
            imageList.setVisibility(View.VISIBLE);
            // Clears pictures left by a recycled row before adding the new ones; an empty list
            // hides the strip without clearing it.
            imageList.removeAllViews();
            for (int i = 0; i < len; i++) {

                final int index = i;
                // Captured as final so each tap handler opens its own picture.
                final String picId = pics.get(index);
                final View imageHolderView = View.inflate(context, R.layout.show_cardinfo_pic_item, null);
                ImageView image = (ImageView) imageHolderView.findViewById(R.id.iv_photo);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBigImage(picId, isFromComment);

                    }
                });
                ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildCardUrl(picId), image,
                        ImageLoaderHelper.getInstance(context).getDisplayOptions(R.drawable.default_loading),new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                // Pictures are added in list order, so the strip mirrors the order of pics.
                imageList.addView(imageHolderView);
            }
        }
    }

    /**
     * 打开评论图片
     *
     * @param pid 图片id
     * @param isFromComment 是否从评论图片打开
     */
    public void openBigImage(String pid, boolean isFromComment) {
        // Starts the picture viewer with the tapped id as currentpid and isMain false.
        LogUtil2.log(TAG, "startCardBigImageActivity " + pid);

        Intent intent = new Intent(context, SocialCardPhotoShowActivity.class);
        // Content and continuation pictures send the post's full photoIds list and its size. A
        // comment picture sends a one-item list holding just that id, with size 1.
        if (!isFromComment) {
            int size = photoIds.size();
            intent.putExtra("size", size);
            intent.putStringArrayListExtra("pids", photoIds);
        } else {
            intent.putExtra("size", 1);
            ArrayList<String> commets = new ArrayList<String>();
            commets.add(pid);
            intent.putStringArrayListExtra("pids", commets);
        }
        intent.putExtra("currentpid", pid);
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }

}
