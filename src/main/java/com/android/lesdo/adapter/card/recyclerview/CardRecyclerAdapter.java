/*
 * Binds social-feed card items to RecyclerView row views and wires up each row's taps. A host
 * RecyclerView.Adapter gets holders through createViewHolder, which subclasses fill in by
 * overriding createItemHolder. It then calls bindViewHolder, which runs through bindItem to
 * bindCard, and bindCard fills the avatar, the media (a video thumbnail or up to three pictures),
 * the user and text info, the counts and the click handlers in a fixed order. Taps start profile,
 * photo-viewer, topic or card-detail activities and send analytics events. Enjoying a card posts
 * through CardActionManager; on a "true" result it changes the item and asks the host adapter,
 * registered with setAdapter, to rebind its rows.
 */
package com.android.lesdo.adapter.card.recyclerview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.adapter.card.DynamicCardAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.member.MemberDescPopup;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.JumpUtil;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInBAnimator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base binder for card rows. Card is the item type and ViewHolder is the holder type that a
 * subclass creates. The class does not extend RecyclerView.Adapter itself: a separate adapter
 * delegates holder creation and binding to it.
 */
public abstract class CardRecyclerAdapter<Card extends CommonCardItem, ViewHolder extends CardRecyclerAdapter.CardViewHolder> {
    private static final String TAG = CardRecyclerAdapter.class.getSimpleName();
    /**
     * Action ids passed to trackAction; they match its switch cases 1 and 2.
     */
    private static final int ENJOY_TYPE = 1;
    private static final int COMMENT_TYPE = 2;

    /**
     * Used for inflating, loading images, resolving strings and starting every activity that these
     * rows open.
     */
    public final Context context;
    /**
     * Obtained from the system service in the constructor so that subclasses can inflate row
     * layouts.
     */
    protected final LayoutInflater inflater;
    /**
     * The host adapter, used only to call notifyDataSetChanged after a successful enjoy; while it
     * is null, the item still changes but no rebind is requested.
     */
    protected RecyclerView.Adapter adapter;
    /**
     * This class only reads the tag; it is passed as the source tag when the card-detail screen is
     * opened from a row or comment tap.
     */
    protected String fromTag;

    /**
     * @param context The current context.
     */
    public CardRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Registers the RecyclerView.Adapter that enjoyCard refreshes. Call it before the first enjoy
     * tap if the updated count should appear at once.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Create a new instance of a CardViewHolder.
     *
     * @param parent The RecyclerView for which a new view holder is created.
     * @param viewType The view type of the new view.
     * @return A new CardViewHolder that holds a View of the given view type.
     */
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder, which subclasses override to inflate their own layout.
        return createItemHolder(parent, viewType);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The base returns null, so bindCard's null-holder guard turns binding into a no-op until
        // a subclass supplies a real holder.
        return null;
    }

    public void bindViewHolder(CardViewHolder holder, Card item) {
        // Unchecked cast to the subclass holder type; the caller must pass a holder that
        // createViewHolder produced.
        bindItem((ViewHolder) holder, item);
    }

    /**
     * Hook point for subclasses that bind extra fields before or after the common card fields.
     */
    protected void bindItem(ViewHolder holder, Card item) {
        bindCard(holder, item);
    }

    /**
     * Overridable entry point for the whole-row click; by default it is the same as bindCardClick.
     */
    protected void bindItemClick(View itemView, Card item) {
        bindCardClick(itemView, item);
    }

    /**
     * Binds the given Card to the given ViewHolder by setting the appropriate values in the ViewHolder widgets.
     * @param holder A CardViewHolder that holds the view for the card.
     * @param item The card that shall be bound to the given holder.
     */
    protected void bindCard(ViewHolder holder, final Card item) {

        // Nothing to do, if there is no valid holder passed
        if (holder == null)
            return;
        // From here on the item must be non-null, because getUser and every bind step read it
        // without a check.
        LogUtil2.log(TAG, "getCard ");
        //get user from card item
        final CommonUser user = (CommonUser) item.getUser();
        //bind avatar and media of the card
        this.bindAvatar(user, item, holder);
        // Media is bound before the text, so the picture container's visibility is settled whether
        // the card has a video, pictures or nothing.
        this.bindMedia(item, holder);
        // Currently an empty step; it keeps a slot in the binding order without changing any view.
        this.bindPlaceholder(item, holder);

        //click listener for picture play

        this.bindPhotoClicks(item, holder);
        //click for user icon and name
        this.bindUserClicks(holder, user);
        //bind user name, vip, time, distance
        this.bindTextInfo(user, item, holder);
        //bind enjoy number and comment number, also listeners
        this.bindEnjoyComment(item, holder);
        // The whole-row click is set last and opens the card detail with fromTag. Child views that
        // set their own listeners above handle their own taps instead.
        this.bindCardClick(holder.itemView, item);
    }

    private void bindPlaceholder(CommonCardItem item, ViewHolder holder) {

    }

    /**
     * Attaches viewer launches to the single picture and the first three grid cells. Listeners are
     * set on every bind, even for hidden views, so a recycled holder always points at the current
     * item's list.
     */
    private void bindPhotoClicks(CommonCardItem item, ViewHolder holder) {
        holder.singlePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The single picture and grid cell 1 both open the viewer at index 0, because each
                // shows the list's first id.
                openPhotoViewer(item.getPicIdList(), 0);
                trackImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.gridPicture1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openPhotoViewer(item.getPicIdList(), 0);
                trackImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.gridPicture2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Grid cells 2 and 3 open at indexes 1 and 2; openPhotoViewer reads
                // picIds.get(index), so the list must hold at least that many ids when the cell is
                // tapped.
                openPhotoViewer(item.getPicIdList(), 1);
                trackImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.gridPicture3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openPhotoViewer(item.getPicIdList(), 2);
                trackImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * An empty or null video id selects the picture path. Otherwise the video row is shown and the
     * picture views are hidden so that a recycled holder does not keep the previous card's images.
     */
    private void bindMedia(CommonCardItem item, final ViewHolder holder) {
        if (TextUtils.isEmpty(item.getVideoId())) {
            bindPictures(item, holder);
        } else {
            // Show video
            holder.picContainer.setVisibility(View.VISIBLE);
            holder.videoRow.setVisibility(View.VISIBLE);
            holder.singlePicture.setVisibility(View.GONE);
            holder.picLineOne.setVisibility(View.GONE);
            holder.picLineTwo.setVisibility(View.GONE);

            // Loads the video thumbnail with a listener instead of default options so the
            // background can change with the load state.
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(item.getVideoPicUrl(), holder.videoThumb, new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Clears the previous bitmap and shows a gray background while loading, so a
                    // recycled row does not flash another card's thumbnail.
                    holder.videoThumb.setImageDrawable(null);
                    holder.videoThumb.setBackgroundResource(R.color.d2d5d7);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Switches the background to black once the bitmap is in, so any area the
                    // image does not cover looks black.
                    holder.videoThumb.setBackgroundResource(R.color.black);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * Bind the pictures of the card to the grid image views.
     * @param item The item to be bound.
     * @param holder The current view holder for the card.
     */
    private void bindPictures(CommonCardItem item, ViewHolder holder) {
        // The list must be non-null, because size() is called at once.
        final ArrayList<String> picIdList = item.getPicIdList();
        final int size = picIdList.size();

        // Get the number of pictures that will be shown
        int number = size;
        // The grid shows at most three pictures: with 5 ids, number becomes 3; with 2 ids, it
        // stays 2.
        if (size > 3) {
            number = 3; // mark it to a max of 3 pictures
        }

        // Visibility is laid out first and images are loaded second, so each image lands in a view
        // already shown or hidden for this count.
        this.layoutPictureGrid(holder, number);

        loadPictureList(holder, picIdList, number);
    }

    private void loadPictureList(ViewHolder holder, ArrayList<String> picIdList, int number) {
        // With exactly one picture, the large single view is used and the grid row is hidden; its
        // URL is built with buildCardUrl, not with the grid's getPicUrl.
        if (number == 1) {
            holder.picContainer.setVisibility(View.VISIBLE);
            holder.picLineOne.setVisibility(View.GONE);
            holder.singlePicture.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildCardUrl(picIdList.get(0)),
                    holder.singlePicture,
                    ImageLoaderHelper.getInstance(context).options);
        }

        // With two or more pictures, the grid row is shown. bindPictureItems walks the full list,
        // not just the capped count, so indexes 3 to 5 load into grid cells 4 to 6, and any index
        // from 6 up matches no case and is skipped.
        if (number > 1) {
            holder.picContainer.setVisibility(View.VISIBLE);
            holder.picLineOne.setVisibility(View.VISIBLE);
            holder.singlePicture.setVisibility(View.GONE);
            this.bindPictureItems(holder, picIdList);
        }
    }

    private void layoutPictureGrid(ViewHolder holder, int number) {
        // With no pictures, the whole container is hidden and no reset runs, because nothing
        // inside it will be visible.
        if (number == 0) {
            holder.picContainer.setVisibility(View.GONE);
        } else {
            // Resets the video row and all picture views first, so only the cells chosen below end
            // up visible.
            this.resetPictureViews(holder);

            switch (number) {
                case 1:
                    setVisibleOrGone(holder.singlePicture, true);
                    break;
                case 2:
                    setVisibleOrGone(holder.singlePicture, false);
                    // The grid cells use INVISIBLE instead of GONE; with two pictures the third
                    // cell keeps its layout space while showing nothing.
                    setVisibleOrHidden(holder.gridPicture1, true);
                    setVisibleOrHidden(holder.gridPicture2, true);
                    setVisibleOrHidden(holder.gridPicture3, false);
                    break;
                case 3:
                    setVisibleOrGone(holder.singlePicture, false);
                    setVisibleOrHidden(holder.gridPicture1, true);
                    setVisibleOrHidden(holder.gridPicture2, true);
                    setVisibleOrHidden(holder.gridPicture3, true);
                    break;
            }
        }
    }

    /**
     * Reset the picture visibility state of all pictures in the grid.
     */
    public void resetPictureViews(ViewHolder holder) {
        // Hides the video row too, so a holder last used for a video card shows only pictures.
        setVisibleOrGone(holder.videoRow, false);
        setVisibleOrGone(holder.singlePicture, false);
        setVisibleOrHidden(holder.gridPicture1, false);
        setVisibleOrHidden(holder.gridPicture2, false);
        setVisibleOrHidden(holder.gridPicture3, false);
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike setVisibleOrGone below, which removes it.
     */
    public void setVisibleOrHidden(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GONE removes the view from layout, so the views around it close up.
     */
    public void setVisibleOrGone(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    protected void bindCardClick(View itemView, final Card item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Opens the card-detail screen for this item, passing the fromTag source tag.
                context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, item, fromTag));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void bindEnjoyComment(final Card item, final CardViewHolder holder) {
        final int enjoyNum = item.getEnjoyNum();
        final int commentNum = item.getCommentNum();
        // The enjoy icon can be absent from a layout (findViewById then returns null), so the
        // enjoy count and enjoy listener are bound only when the icon exists.
        if (holder.enjoyIcon != null) {
            // A card already enjoyed shows the picked icon; the count text is set the same way in
            // both branches, e.g. 12 becomes "12".
            if (item.isEnjoy()) {
                setCommentCount(holder.enjoyCount, enjoyNum);
                holder.enjoyIcon.setImageResource(R.drawable.card_enjoy_image_pick);
            } else {
                setEnjoyCount(holder.enjoyCount, enjoyNum);
                holder.enjoyIcon.setImageResource(R.drawable.card_enjoy_image);
            }
            holder.enjoyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // enjoyCard receives the tapped icon as the view to animate and the holder so
                    // it can change the icon when the animation starts.
                    enjoyCard(item, v, holder);
                    trackAction(ENJOY_TYPE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // The comment count is set even when the comment icon is missing, so the layout must still
        // contain the comment count view.
        setEnjoyCount(holder.commentCount, commentNum);
        if (holder.commentIcon != null) {
            holder.commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The extra true argument, unlike the plain row click, is passed to the detail
                    // screen when the comment icon is tapped.
                    context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, item, true, fromTag));
                    trackAction(COMMENT_TYPE);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Writes the number as plain decimal text, e.g. 0 becomes "0"; there is no shortening for
     * large counts.
     */
    protected void setEnjoyCount(TextView countBox, int num) {
        (countBox).setText(String.valueOf(num));
    }

    protected void setCommentCount(TextView countBox, int num) {
        (countBox).setText(String.valueOf(num));
    }

    /**
     * Enjoy is a one-way action: a card already enjoyed only gets a toast, and no request is sent.
     */
    protected void enjoyCard(final Card item, final View view, final CardViewHolder holder) {
        if (item.isEnjoy()) {
            DialogHelper.showLongToast(context.getApplicationContext(), context.getString(R.string.enjoyed_again));
        } else {
            // The request carries the author's user id and the posted-set id. Nothing is changed
            // in advance, so the item changes only if the callback reports success.
            CardActionManager.getInstance().enjoy(context, item.getUserId(), item.getPostedSetId(), new CardActionManager.CardActionCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onSuccess(JSONObject response) {
                    // The count goes up only when the response's "result" field is neither "1009"
                    // nor "1002" and equals "true". Any other response leaves the
                    // item unchanged.
                    if (!TextUtils.equals(response.optString("result"), "1009")) {

                        if (!TextUtils.equals(response.optString("result"), "1002")) {
                            if (TextUtils.equals(response.optString("result"), "true")) {
                                // Changes the shared item itself, so every later bind of this card
                                // shows the new count and the picked state.
                                item.setEnjoyNum(item.getEnjoyNum() + 1);
                                item.setIsEnjoy(true);
                                if (adapter != null) {
                                    // Rebinds every visible row; that run of bindEnjoyComment
                                    // writes the new count and picked icon from the item.
                                    adapter.notifyDataSetChanged();
                                }
                                // Plays a 450 ms zoom-in on the tapped icon as feedback. The icon
                                // is swapped when the animation starts, so the change shows even
                                // before any rebind.
                                YoYo.with(new ZoomInBAnimator()).duration(450).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        // Uses the holder captured when the tap happened; if the
                                        // row was recycled in the meantime, this icon now belongs
                                        // to another card.
                                        holder.enjoyIcon.setImageResource(R.drawable.card_enjoy_image_pick);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).playOn(view);
                            }
                        }
                    }

                }

                @Override
                public void onFailure() {
                    // Nothing was changed before the request, so a failure leaves the item as it
                    // is.
                }
            });
        }
    }

    /**
     * Load the image of the icon and set it to the given holder.
     *
     * @param user   The user whose icon shall be shown.
     * @param holder The holder where to set the icon.
     */
    protected void bindAvatar(CommonUser user, CommonCardItem item, CardViewHolder holder) {
        // When CommonHelper.startsWith2 matches the avatar id against either the "_" or the
        // "0_0_0" marker, the bundled default icon is set and no network load starts.
        String userPicIdMD5 = user.getUserPicIdMD5();
        if (CommonHelper.startsWith2(userPicIdMD5, "_") || CommonHelper.startsWith2(userPicIdMD5, "0_0_0")) {
            holder.avatar.setImageResource(R.drawable.default_user_icon);
        } else {
            // Otherwise the id is turned into an avatar URL and loaded with the shared loader's
            // default options.
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.getAvatarUrl(userPicIdMD5), holder.avatar, ImageLoaderHelper.getInstance(context).options);
        }
    }

    private void bindTextInfo(CommonUser user, CommonCardItem item, final CardViewHolder holder) {

        LogUtil2.log(TAG, "showTextInfo ");
        //setting user name and vip
        this.bindUserInfo(user, item, holder);
        //setting relative layout one
        holder.postedTime.setText(item.getPostedTime() + " . ");
        holder.distance.setText(item.getDistance());

        final String titleText = item.getTitle();
        String contentText = CommonHelper.formatContent(item.getContent());
        // An empty title hides the optional top row (when the layout has one) along with the title
        // view.
        if (TextUtils.isEmpty(titleText)) {
            if (holder.topRow != null) holder.topRow.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
        } else {
            if (holder.topRow != null) holder.topRow.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
        }
        //setting the line 2 of content
        if (TextUtils.isEmpty(contentText)) {
            LogUtil2.log(TAG, "rel_line_two is gone ");
            holder.contentRow.setVisibility(View.GONE);
        } else {
            LogUtil2.log(TAG, "rel_line_two is visible ");
            holder.contentRow.setVisibility(View.VISIBLE);
        }

        //setting title
        if (TextUtils.isEmpty(titleText)) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText(titleText);
            holder.titleText.setVisibility(View.VISIBLE);
        }

        //setting card content, including topic and text
        bindTopicAndContent(item, holder);

        LogUtil2.log(TAG, "TITLE " + titleText + " CONTENT" + contentText);

        // The browse count is bound only when the layout contains that view.
        if (holder.browseCount != null) {
            holder.browseCount.setText(String.valueOf(item.getBrowseNum()));
        }
        int i = item.getContinueNum();
        if (holder.continueText != null) {
            // A continue count of zero hides both the number and its icon; any other value shows
            // them, e.g. 4 becomes "4".
            if (i == 0) {
                holder.continueText.setVisibility(View.GONE);
                holder.continueIcon.setVisibility(View.GONE);
            } else {
                holder.continueText.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.VISIBLE);
                holder.continueText.setText(i + "");
            }
        }

        // Dynamic-card holders skip the top-posted badge; every other holder must have the
        // topPostedIcon view, because it is used without a null check.
        if (!(holder instanceof DynamicCardAdapter.DynamicCardHolder)) {
            if (item.getIsTopPosted() == 1) {

                holder.topPostedIcon.setVisibility(View.VISIBLE);
                holder.topPostedIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Tapping the badge opens a member-description popup centered on the
                        // window root view.
                        MemberDescPopup window = new MemberDescPopup(context, context.getString(R.string.statistics_member_from_topcard));
                        window.setIconResource(R.drawable.ic_member_des_topposted).setDesText("会员帖子展示特权");
                        window.showAtLocation(holder.topPostedIcon.getRootView(), Gravity.CENTER, 0, 0);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            } else {
                holder.topPostedIcon.setVisibility(View.GONE);
            }

        }

    }

    /**
     * bind topic and card content
     */
    protected void bindTopicAndContent(final CommonCardItem item, CardViewHolder holder) {
        // Rebuilds the content text from scratch on each bind: it starts with an optional
        // clickable topic, then appends the clickable content.
        final String[] topicIds = item.getTopicIds();
        String[] topicNames = item.getTopicNames();
        final String contentText = item.getContent();
        holder.contentText.setText("");
        // The view is hidden only when the content is empty and there is no topic array at all; an
        // empty array with empty content still leaves the view visible with blank text.
        if (TextUtils.isEmpty(contentText) && topicNames == null) {// no topic or content
            holder.contentText.setVisibility(View.GONE);
        } else {
            SpannableString topicString = null;
            StringBuilder topicStr = null;
            // Only the first topic name is shown, and only when it is non-empty.
            if (topicNames != null && topicNames.length > 0 && !TextUtils.isEmpty(topicNames[0])) {//topic name
                topicStr = new StringBuilder();
                // Wraps the name in hashes: a topic named "Travel" becomes "#Travel#", 8 chars,
                // and both spans below cover 0 to 8.
                topicStr.append("#").append(topicNames[0]).append("#");
                topicString = new SpannableString(topicStr.toString());
                NoUnderLineClickableSpan topicSpan = new NoUnderLineClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (topicIds != null) {
                            String topicId = topicIds[0];
                            if (!TextUtils.isEmpty(topicId)) {
                                Topic topic = new Topic();
                                // The first topic id must be a decimal number, because
                                // Long.parseLong throws on anything else; an empty id or a null id
                                // array ignores the tap.
                                topic.set_id(Long.parseLong(topicId));
                                JumpUtil.INSTANCE.jumpHotTopic(context, topic, 0);
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }

                };
                // The clickable span and the color span cover the whole "#name#" text, so the
                // topic looks and acts as one link.
                topicString.setSpan(topicSpan, 0, topicStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                topicString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_53dfad)), 0, topicStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.contentText.setText(topicString);
                // Without LinkMovementMethod, the TextView would not send taps to the clickable
                // spans.
                holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // The content is formatted before it is shown, and the same formatted text decides
            // whether any content span is added.
            String content = CommonHelper.formatContent(contentText);
            //card content
            if (!TextUtils.isEmpty(content)) {
                SpannableString contentSpan = new SpannableString(content);
                NoUnderLineClickableSpan noUnderLineClickableSpan = new NoUnderLineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NBSEventTraceEngine.onClickEventEnter(widget, this);
                        // Tapping the content text opens the card detail with false and a fixed
                        // Chinese source tag, not fromTag.
                        context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, item, false, "社区热门"));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                };
                contentSpan.setSpan(noUnderLineClickableSpan, 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // With no topic, the content replaces the blank text; with a topic, it is appended
                // right after "#name#".
                if (topicStr == null) {
                    holder.contentText.setText(contentSpan);
                } else {
                    holder.contentText.append(contentSpan);
                }
            }
            // The view is made visible even when neither a topic nor content was added, e.g. an
            // empty topic name with empty content.
            holder.contentText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bind user name, vip, member
     */
    private void bindUserInfo(CommonUser user, CommonCardItem item, final CardViewHolder holder) {
        // A null user leaves the VIP icon, member icon and name as they were from the previous
        // bind.
        if (user != null) {
            if (user.isVip()) {
                //set the vip icon
                holder.vipIcon.setVisibility(View.VISIBLE);
                try {
                    // Builds a small JSON object from the user's VIP picture ids and reads
                    // vipTypePicId back through JsonHelper to build the icon URL.
                    JSONObject vip = new JSONObject();
                    vip.put("vipTypePicId", user.getVipTypePicId());
                    vip.put("vipTypePicIdMD5", user.getVipTypePicIdMD5());
                    ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.getPicUrl(JsonHelper.getInstance(
                            (Context) null).getString(vip, "vipTypePicId")), holder.vipIcon,
                            ImageLoaderHelper.getDefaultOptions());

                } catch (Exception e) {
                    // Any failure while building the JSON or starting the load is logged, and the
                    // VIP icon stays visible with whatever it showed before.
                    LogUtil2.e(TAG, e.toString());
                }
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            //setting member icon
            if (user.isMember()) {
                // The member badge state comes from the user, while the max-VIP flag and the level
                // come from the card item.
                holder.memberImage.updateVipIcon(true, item.isMaxVip, item.memberLevel);
                // The context is cast to Activity here, so cards with member users must be bound
                // with an Activity context.
                holder.memberImage.setMemberClickListener("", (Activity) context);
            } else {
                holder.memberImage.updateVipIcon(false, item.isMaxVip, item.memberLevel);
            }
            //set user name
            holder.userName.setText(user.getUserName());
        }
    }

    private void bindUserClicks(CardViewHolder holder, final CommonUser user) {
        // The avatar, the name and the whole user row all open the same profile, so a tap anywhere
        // in that area acts the same.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openProfile(user);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openProfile(user);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.userRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                openProfile(user);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    protected void openProfile(CommonUser user) {
        Intent intent;
        // Compares the card author's id with the signed-in session's user id to choose the
        // own-profile or the guest-profile screen.
        if (TextUtils.equals(user.getUserId(), UserSession.getInstance((Context) null).userId)) {
            intent = new Intent(context, ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(context, ProfileGuestAdvancedActivity.class);
            // Only the guest screen gets extras: a source label and the target user id.
            intent.putExtra("from", context
                    .getResources().getString(R.string.statistics_userinfo_from_community));
            intent.putExtra("targetid", user.getUserId());
        }
        context.startActivity(intent);
    }

    /**
     * Track image click.
     */
    public void trackImageClick() {
        // Sends one analytics event, with no parameters, for each picture tap.
        MobclickAgent.onEvent(context, context.getString(R.string.statistics_card_image));
    }

    /**
     * Track actions.
     *
     * @param actionId 1 = Enjoy click, 2 = Comment click
     */
    public void trackAction(int actionId) {
        // Any id other than 1 or 2 leaves the label null, and that null is passed to the analytics
        // call.
        String label = null;
        switch (actionId) {
            case 1:
                label = context.getString(R.string.statistics_card_enjoy);
                break;
            case 2:
                label = context.getString(R.string.statistics_card_comment);
                break;
        }
        MobclickAgent.onEvent(context, label);
    }

    /**
     * Acts the same as setVisibleOrHidden.
     */
    public void setVisibleOrInvisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void bindPictureItems(CardViewHolder holder,
                                 ArrayList<String> picIdList) {
        final int size = picIdList.size();
        // Binds every id in the list by its index; how many are shown depends on the visibility
        // that layoutPictureGrid set beforehand.
        for (int i = 0; i < size; i++) {
            bindPictureAt(holder, i, picIdList);
        }
    }

    private void bindPictureAt(CardViewHolder holder, int pos, ArrayList<String> picIdList) {
        // Indexes 0 to 5 map to grid cells 1 to 6; any larger index matches no case and is
        // ignored.
        switch (pos) {
            case 0:
                loadImage(picIdList.get(pos), holder.gridPicture1);
                break;
            case 1:
                loadImage(picIdList.get(pos), holder.gridPicture2);
                break;
            case 2:
                loadImage(picIdList.get(pos), holder.gridPicture3);
                break;
            case 3:
                loadImage(picIdList.get(pos), holder.gridPicture4);
                break;
            case 4:
                loadImage(picIdList.get(pos), holder.gridPicture5);
                break;
            case 5:
                loadImage(picIdList.get(pos), holder.gridPicture6);
                break;
        }
    }

    protected void loadImage(String imageUri, ImageView imageView) {
        // Grid images use getPicUrl, while the single picture uses buildCardUrl, so the two can
        // point to different image URLs.
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.getPicUrl(imageUri), imageView, ImageLoaderHelper.getInstance(context).options);
    }

    /**
     * Start the photo viewer activity.
     *
     * @param picIds The full list of pic ids.
     * @param sqknum The selected pic index.
     */
    protected void openPhotoViewer(ArrayList<String> picIds, int sqknum) {
        Intent i = new Intent(context, SocialCardPhotoShowActivity.class);
        // The viewer gets the start index, the list size, the full id list and the id at the start
        // index, so the index must be within the list.
        i.putExtra("index", sqknum);

        i.putExtra("size", picIds.size());
        i.putStringArrayListExtra("pids", picIds);
        i.putExtra("currentpid", picIds.get(sqknum));
        i.putExtra("isMain", false);

        // This check holds for any non-null context, so NEW_TASK is always added; that flag lets
        // startActivity work from a non-Activity context.
        if (context instanceof Context) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(i);
    }

    /**
     * Looks up every card-row view once by id. Any id missing from a given layout leaves its field
     * null, which is why several bind steps check fields for null first.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView topPostedIcon;
        public final View itemView;
        public final ImageView avatar;
        public final ImageView vipIcon;
        public final ImageView enjoyIcon;
        public final ImageView commentIcon;
        public final MemberImageView memberImage;
        public final TextView userName;
        public final TextView postedTime;
        public final TextView distance;
        public final TextView contentText;
        public final TextView enjoyCount;
        public final TextView commentCount;
        public final TextView browseCount;
        public final TextView topLabel;
        public final View updateLayout;
        public final View picLineOne;
        public final View picLineTwo;
        public final ImageView videoThumb;
        public final ImageView singlePicture;
        public final ImageView gridPicture1;
        public final ImageView gridPicture2;
        public final ImageView gridPicture3;
        public final ImageView gridPicture4;
        public final ImageView gridPicture5;
        public final ImageView gridPicture6;
        public final ImageView actionIcon;

        //continued number and icon
        public final TextView continueText;
        public final ImageView continueIcon;
        public final LinearLayout picContainer;
        public final View userRow;
        public final View contentRow;
        public final View videoRow;
        public final View topRow;
        public final TextView titleText;

        public CardViewHolder(View itemView) {
            super(itemView);

            // The top-posted icon is looked up first, before itemView is stored in this class's
            // own field.
            topPostedIcon = (ImageView) itemView.findViewById(R.id.iv_topPosted);

            this.itemView = itemView;
            // Some ids come from a second R class, in a different package from the other ids.
            this.avatar = (ImageView) itemView.findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            this.vipIcon = (ImageView) itemView.findViewById(R.id.iv_isvip);
            this.memberImage = (MemberImageView) itemView.findViewById(R.id.iv_isMember);
            this.enjoyIcon = (ImageView) itemView.findViewById(R.id.iv_card_enjoy);
            this.commentIcon = (ImageView) itemView.findViewById(R.id.iv_card_comment);
            userName = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.card_username);
            postedTime = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            distance = (TextView) itemView.findViewById(R.id.card_distence);
            titleText = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);
            contentText = (TextView) itemView.findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
            this.enjoyCount = (TextView) itemView.findViewById(R.id.card_like_num);
            this.commentCount = (TextView) itemView.findViewById(R.id.card_comment_num);
            this.browseCount = (TextView) itemView.findViewById(R.id.card_browe_num);
            this.topLabel = (TextView) itemView.findViewById(R.id.card_top);
            // Found as a LinearLayout but stored as a plain View.
            updateLayout = (LinearLayout) itemView.findViewById(R.id.ll_update);
            picLineOne = itemView.findViewById(R.id.ll_card_pic_line1);
            picLineTwo = itemView.findViewById(R.id.ll_card_pic_line2);
            this.videoThumb = (ImageView) itemView.findViewById(R.id.iv_card_video);
            singlePicture = (ImageView) itemView.findViewById(R.id.iv_commoncard_only_one);
            gridPicture1 = (ImageView) itemView.findViewById(R.id.iv_commoncard_griditem1);
            gridPicture2 = (ImageView) itemView.findViewById(R.id.iv_commoncard_griditem2);
            gridPicture3 = (ImageView) itemView.findViewById(R.id.iv_commoncard_griditem3);
            gridPicture4 = (ImageView) itemView.findViewById(R.id.iv_commoncard_griditem4);
            gridPicture5 = (ImageView) itemView.findViewById(R.id.iv_commoncard_griditem5);
            gridPicture6 = (ImageView) itemView.findViewById(R.id.iv_commoncard_griditem6);
            actionIcon = (ImageView) itemView.findViewById(R.id.iv_action);
            continueText = (TextView) itemView.findViewById(R.id.tv_card_continue_num);
            continueIcon = (ImageView) itemView.findViewById(R.id.iv_card_continue_num);
            picContainer = (LinearLayout) itemView.findViewById(R.id.ll_pics);
            userRow = itemView.findViewById(R.id.rel_card_one);
            contentRow = itemView.findViewById(R.id.rel_line_two);
            videoRow = itemView.findViewById(R.id.rel_card_video);
            topRow = itemView.findViewById(R.id.ll_top);
        }
    }

    /**
     * A concrete holder that also keeps the row view under the name cardView.
     */
    public static class CardHolder extends CardViewHolder {
        public final View cardView;

        public CardHolder(View itemView) {
            super(itemView);
            // cardView is the same object as itemView.
            cardView = itemView;
        }
    }
}
