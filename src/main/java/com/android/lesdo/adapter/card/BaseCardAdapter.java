/*
 * Binds one social feed card (any CommonCardItem subtype) onto the views of a CardViewHolder and
 * wires up its clicks. The owning RecyclerView adapter calls bindViewHolder, which runs bindItem.
 * That in turn fans out to the avatar, the media (a video, or up to three visible pictures), the
 * text and topic spans, the profile and picture clicks, and the enjoy and comment buttons.
 * Subclasses supply createItemView and createViewHolder for each view type. The source, list
 * adapter and anchor view setters store state that the click handlers read later, so they should
 * be called before rows are bound and tapped. Clicks start activities through the stored context
 * and report events through MobclickAgent.
 */
package com.android.lesdo.adapter.card;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.member.MemberDescPopup;
import com.android.lesdo.member.MemberImageView;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.JumpUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInBAnimator;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @param <Card>
 */
public abstract class BaseCardAdapter<Card extends CommonCardItem> {

    /**
     * Used as the tag for the debug and error logs written while binding text and user info.
     */
    private static final String LOG_TAG = BaseCardAdapter.class.getSimpleName();
    /**
     * Action codes passed to trackAction to pick the analytics event name. The comment button and
     * the whole-row click both report ACTION_COMMENT.
     */
    private static final int ACTION_ENJOY = 1;
    private static final int ACTION_COMMENT = 2;
    /**
     * Used to inflate views, resolve strings and colors, load images and start activities.
     * bindUserInfo casts it to Activity for member users, so it must be an Activity whenever a
     * member is shown.
     */
    final Context context;
    final LayoutInflater inflater;
    /**
     * Optional. After a successful enjoy it is told the data changed, so visible rows are rebound
     * from their models. If it is left null, only the tapped holder's count and icon change.
     */
    protected RecyclerView.Adapter listAdapter;
    /**
     * Passed to the member badge click listener in bindUserInfo. It stays null until setSource is
     * called.
     */
    protected String source;

    /**
     * Parent view for the top-posted popup shown from bindTextInfo. It must be set before that
     * icon is tapped.
     */
    protected View anchorView;

    public BaseCardAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param source
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        listAdapter = adapter;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * bindCard and bindViewHolder both just forward to bindItem. Overriding bindItem therefore
     * changes what every entry point binds.
     */
    protected void bindCard(final CardViewHolder holder, final Card item) {
        bindViewHolder(holder, item);
    }

    public void bindViewHolder(CardViewHolder holder, Card item) {
        bindItem(holder, item);
    }

    /**
     * Every listener is set again on each bind because holders are recycled; each new listener
     * captures this row's card and user. The user is cast from item.getUser(), so a card whose
     * user is not a CommonUser fails here. bindTextInfo sets contentText visibility from the
     * content alone, and its later bindContent call decides the final state.
     */
    protected void bindItem(final CardViewHolder holder, final Card item) {
        CommonUser user = (CommonUser) item.getUser();
        bindAvatar(user, item, holder);
        bindVideo(item, holder);
        bindFooter(item, holder);
        bindPicClicks(item, holder);
        bindUserClicks(holder, user);
        bindTextInfo(user, item, holder);
        bindActionButtons(item, holder);
        bindHeadClick(item, holder);
    }

    private void bindHeadClick(Card item, final CardViewHolder holder) {
        if (holder.headNameLayout != null) {
            holder.headNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    /**
     * The count text setter and the heart icon are chosen from card.isEnjoy().
     * setCountTextSecondary is the hook used for an already enjoyed card; in this class it writes
     * the same text as setCountText.
     */
    private void bindActionButtons(final Card card, final CardViewHolder holder) {
        int likeCount = card.getEnjoyNum();
        int commentCount = card.getCommentNum();
        if (holder.enjoyButton != null) {
            if (card.isEnjoy()) {
                setCountTextSecondary(holder.enjoyCountText, likeCount);
                holder.enjoyButton.setImageResource(R.drawable.card_enjoy_image_pick);
            } else {
                setCountText(holder.enjoyCountText, likeCount);
                holder.enjoyButton.setImageResource(R.drawable.card_enjoy_image);
            }
            // Each click handler in this class brackets its work between
            // NBSEventTraceEngine.onClickEventEnter and onClickEventExit, with the exit call last.
            holder.enjoyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onEnjoyClicked(card, v, holder);
                    trackAction(ACTION_ENJOY);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // commentCountText is written without a null check. enjoyCountText, by contrast, is only
        // touched when enjoyButton exists.
        setCountText(holder.commentCountText, commentCount);
        if (holder.commentButton != null) {
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The comment button passes true as the third argument and the row click below
                    // passes false. Both pass the same source label string.
                    context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, card, true, "社区热门"));
                    trackAction(ACTION_COMMENT);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // A tap anywhere else on the row opens the same detail activity and is also reported as
        // ACTION_COMMENT.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                LogUtil.error(card.toString());
                context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, card, false, "社区热门"));
                trackAction(ACTION_COMMENT);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Writes the plain decimal count; a count of 0 is shown as "0", not hidden.
     */
    protected void setCountText(TextView likeCountText, int likeCount) {
        likeCountText.setText(String.valueOf(likeCount));
    }

    protected void setCountTextSecondary(TextView likeCountText, int likeCount) {
        likeCountText.setText(String.valueOf(likeCount));
    }

    /**
     * An already enjoyed card only gets a toast and no request is sent. Otherwise nothing changes
     * locally until the callback arrives. The card is updated only when the response's "result" is
     * neither "1009" nor "1002" and equals the literal "true"; any other result, or the
     * no-argument onSuccess, leaves the card untouched.
     */
    protected void onEnjoyClicked(final Card card, final View view, final CardViewHolder holder) {
        if (card.isEnjoy()) {
            DialogHelper.showLongToast(context.getApplicationContext(), context.getString(R.string.enjoyed_again));
        } else {
            CardActionManager.getInstance().enjoy(context, card.getUserId(), card.getPostedSetId(), new CardActionManager.CardActionCallback() {
                @Override
                public void onSuccess(JSONObject responseJson) {
                    if (!TextUtils.equals(responseJson.optString("result"), "1009") && !TextUtils.equals(responseJson.optString("result"), "1002")) {
                        if (TextUtils.equals(responseJson.optString("result"), "true")) {
                            // Worked example: enjoyNum 4 with result "true" becomes 5 and isEnjoy
                            // becomes true. The holder then shows "5", and the icon switches when
                            // the zoom starts on the tapped view.
                            card.setEnjoyNum(card.getEnjoyNum() + 1);
                            card.setIsEnjoy(true);
                            // The tapped holder is written directly, so its count changes at once
                            // whether or not listAdapter is set.
                            holder.enjoyCountText.setText("" + card.getEnjoyNum());
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }
                            // The icon is swapped to the picked drawable in onAnimationStart, so
                            // the swap lands with the start of the 450 ms zoom-in on the tapped
                            // view. The other listener methods do nothing.
                            YoYo.with(new ZoomInBAnimator()).duration(450).withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    holder.enjoyButton.setImageResource(R.drawable.card_enjoy_image_pick);
                                }

                                @Override
                                public void onAnimationEnd(Animator animationf) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).playOn(view);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // Runs only when the request reports failure. Nothing was changed before the
                    // request, so the card is left as it is.
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Ids for which CommonHelper.startsWith2 matches "_0" or "0_" get the bundled default icon
     * with no network load. Every other id is turned into an avatar URL and loaded with the shared
     * helper options.
     */
    protected void bindAvatar(CommonUser user, CommonCardItem card, CardViewHolder holder) {
        String userPicId = user.getUserPicId();
        if (CommonHelper.startsWith2(userPicId, "_0") || CommonHelper.startsWith2(userPicId, "0_")) {
            holder.avatarView.setImageResource(R.drawable.default_user_icon);
        } else {
            ImageLoaderHelper.getInstance(context).loader.displayImage(CommonHelper.buildAvatarUrl(userPicId), holder.avatarView, ImageLoaderHelper.getInstance(context).options);
        }
    }

    protected void bindTextInfo(CommonUser user, CommonCardItem card, CardViewHolder holder) {
        LogUtil2.debug(LOG_TAG, "showTextInfo ");

        bindUserInfo(user, card, holder);
        // The time is framed with a leading dot and trailing space, so a posted time of "2h" is
        // shown as "· 2h ".
        holder.timeText.setText("· " + card.getPostedTime() + " ");

        holder.distanceText.setText(card.getDistance());
        final String title = card.getTitle();
        String content = card.getContent();
        // Title and content each control a pair of views. An empty title hides topLayout and
        // titleText; empty content hides lineTwoLayout and contentText. TextUtils.isEmpty treats
        // null and "" alike.
        if (TextUtils.isEmpty(title)) {
            holder.topLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(content)) {
            LogUtil2.debug(LOG_TAG, "rel_line_two is gone ");
            holder.lineTwoLayout.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
        } else {
            LogUtil2.debug(LOG_TAG, "rel_line_two is visible ");
            holder.lineTwoLayout.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
        }

        // titleText only gets new text when the title is non-empty. For an empty title it stays
        // hidden and its text is not rewritten.
        if (TextUtils.isEmpty(title)) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        }

        // bindContent runs last and sets contentText's final visibility. A card with topics but no
        // content ends with contentText visible while lineTwoLayout stays gone.
        bindContent(card, holder);

        // browse number
        if (holder.browseCountText != null) {
            holder.browseCountText.setText(String.valueOf(card.getBrowseNum()));
        }
        // continue posted number
        final int continueNum = card.getContinueNum();
        if (holder.continueCountText != null) {
            // A continue count of zero hides both the number and its icon; any other value,
            // negative included, shows them. continueIcon is used without a check whenever
            // continueCountText exists.
            if (continueNum == 0) {
                holder.continueCountText.setVisibility(View.GONE);
                holder.continueIcon.setVisibility(View.GONE);
            } else {
                holder.continueCountText.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.VISIBLE);
                holder.continueCountText.setText(continueNum + "");
            }
        }
        // Only the value 1 marks a top-posted card; any other value hides the icon. Tapping the
        // icon shows a MemberDescPopup centered over anchorView.
        if (card.getIsTopPosted() == 1) {
            holder.topPostedIcon.setVisibility(View.VISIBLE);
            holder.topPostedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MemberDescPopup descPopup = new MemberDescPopup(context, context.getString(R.string.statistics_member_from_topcard));
                    descPopup.setIconResource(R.drawable.ic_member_des_topposted)
                            .setDesText("会员帖子展示特权");
                    descPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.topPostedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds contentText as an optional green, clickable "#topic#" prefix followed by the cleaned,
     * truncated content, each part with its own click span. Worked example: topic names ["Cats"]
     * and content "hello" give "#Cats#", which opens the hot topic page, then "hello", which opens
     * the card detail. Only index 0 of the topic arrays is used.
     */
    protected void bindContent(final CommonCardItem item, CardViewHolder holder) {
        final String[] topicIds = item.getTopicIds();
        String[] topicNames = item.getTopicNames();
        String content = item.getContent();
        // The text is cleared first because holders are reused. Without this, a card with no topic
        // prefix and an empty content tail would keep the previous card's text.
        holder.contentText.setText("");
        // contentText is hidden only when content is empty and topicNames is null. A non-null but
        // empty topic array with empty content still reaches the else branch and ends with an
        // empty, visible contentText.
        if (TextUtils.isEmpty(content) && topicNames == null) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            StringBuilder first = null;
            if (topicNames != null && topicNames.length > 0) {
                if (!TextUtils.isEmpty(topicNames[0])) {
                    first = new StringBuilder();
                    first.append("#").append(topicNames[0]).append("#");
                    SpannableString topic = new SpannableString(first.toString());
                    topic.setSpan(new NoUnderLineClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // A null topicIds array or an empty first id makes the tap do nothing.
                            // The id is parsed with Long.parseLong, so a non-numeric id throws
                            // NumberFormatException inside the click.
                            if (topicIds != null) {
                                String topicId = topicIds[0];
                                if (!TextUtils.isEmpty(topicId)) {
                                    Topic topic = new Topic();
                                    topic.set_id(Long.parseLong(topicId));
                                    JumpUtil.INSTANCE.jumpHotTopic(context, topic, 0);

                                }
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, 0, first.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The color span gets the flag value 33 as is and covers the same range as the
                    // click span.
                    int sub = 33;
                    ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.green_53dfad));
                    topic.setSpan(fcs, 0,
                            first.length(), sub);
                    holder.contentText.setText(topic);
                    // LinkMovementMethod is what lets the clickable spans react to taps. It is set
                    // here only when a topic prefix was built.
                    holder.contentText.setMovementMethod(LinkMovementMethod
                            .getInstance());
                }
            }
            // CommonHelper.cleanAndTruncate decides the shown tail. If it returns an empty string,
            // only the topic prefix, if any, remains.
            String tail = CommonHelper.cleanAndTruncate(content);
            if (!TextUtils.isEmpty(tail)) {
                SpannableString sc = new SpannableString(tail);
                sc.setSpan(new NoUnderLineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        context.startActivity(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(context, item, false, "社区热门"));
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, 0, tail.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // With no topic prefix the tail replaces the cleared text. With a prefix it is
                // appended after it, which keeps both spans.
                if (first == null) {
                    holder.contentText.setText(sc);
                } else {
                    holder.contentText.append(sc);
                }
            }
            holder.contentText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two badges are independent. isVip drives vipBadge, with an image from the user's vip
     * type pic id; isMember drives memberBadge, using the card's isMaxVip and memberLevel.
     * Non-members still call updateVipIcon with false, so a recycled badge is reset.
     */
    protected void bindUserInfo(CommonUser user, CommonCardItem card, CardViewHolder holder) {
        if (user.isVip()) {
            holder.vipBadge.setVisibility(View.VISIBLE);

            try {
                // The pic id is put into a JSON object and read back through JsonHelper before the
                // 160 URL is built. Any exception here is logged, and the badge stays visible
                // without a new image.
                JSONObject js = new JSONObject();
                js.put("vipTypePicId", user.getVipTypePicId());
                js.put("vipTypePicIdMD5", user.getVipTypePicIdMD5());
                ImageLoaderHelper.getInstance(context).loader.displayImage(
                        CommonHelper.buildCard160Url(
                                JsonHelper.getInstance(null).getString(js, "vipTypePicId")),
                        holder.vipBadge,
                        ImageLoaderHelper.getDefaultOptions());
            } catch (Exception e) {
                LogUtil2.e(LOG_TAG, e.toString());
            }

        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }

        if (user.isMember()) {
            Log.e("icon", card.toString());
            holder.memberBadge.updateVipIcon(true, card.isMaxVip, card.memberLevel);
            // The member click listener is attached only for members and receives source and the
            // context cast to Activity.
            holder.memberBadge.setMemberClickListener(source, (Activity) context);
        } else {
            holder.memberBadge.updateVipIcon(false, card.isMaxVip, card.memberLevel);
        }

        holder.userNameText.setText(user.getUserName());

    }

    /**
     * The avatar, the user name and the whole cardOneLayout all open the same profile for the
     * card's user.
     */
    private void bindUserClicks(CardViewHolder holder, final CommonUser user) {
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openProfile(user);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openProfile(user);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.cardOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openProfile(user);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * A user id equal to the session's user id opens the own-profile screen with no extras. Any
     * other user opens the guest profile with a "from" label and a "targetid" extra.
     * TextUtils.equals treats two nulls as equal.
     */
    private void openProfile(CommonUser user) {
        Intent intent = null;
        if (TextUtils.equals(user.getUserId(), UserSession.getInstance(null).userId)) {
            intent = new Intent(context, ProfileAdvancedActivity.class);
        } else {
            intent = new Intent(context, ProfileGuestAdvancedActivity.class);
            intent.putExtra("from", context.getResources().getString(R.string.statistics_userinfo_from_community));
            intent.putExtra("targetid", user.getUserId());

        }
        context.startActivity(intent);
    }

    private void bindFooter(final CommonCardItem item, CardViewHolder holder) {
    }


    /**
     * Picture taps map to start indexes: the single picture and gridItem1 open at 0, gridItem2 at
     * 1 and gridItem3 at 2. These listeners are set whatever the picture count; setPicLayout is
     * what hides cells without a picture.
     */
    private void bindPicClicks(final CommonCardItem item, CardViewHolder holder) {
        holder.singlePicImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openPhotoShow(item.getPicIdList(), 0);
                trackCardImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.gridItem1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openPhotoShow(item.getPicIdList(), 0);
                trackCardImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.gridItem2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openPhotoShow(item.getPicIdList(), 1);
                trackCardImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.gridItem3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openPhotoShow(item.getPicIdList(), 2);
                trackCardImageClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * Sends the card image event once per picture tap.
     */
    public void trackCardImageClick() {
        MobclickAgent.onEvent(context, context.getString(R.string.statistics_card_image));
    }

    /**
     * ACTION_ENJOY and ACTION_COMMENT map to their string resources. Any other value leaves
     * tracesrc null, and it is passed to onEvent as is.
     */
    public void trackAction(int actionType) {
        String tracesrc = null;
        switch (actionType) {
            case ACTION_ENJOY:
                tracesrc = context.getString(R.string.statistics_card_enjoy);
                break;
            case ACTION_COMMENT:
                tracesrc = context.getString(R.string.statistics_card_comment);
                break;
        }
        MobclickAgent.onEvent(context, tracesrc);
    }


    /**
     * A non-empty video id shows picsLayout and the video layout and hides the single picture and
     * both picture lines; otherwise the card falls through to bindPics. While the cover loads, the
     * image is cleared and given the d2d5d7 color background. A successful load switches the
     * background to black, and a failed load keeps the loading background.
     */
    protected void bindVideo(CommonCardItem item, final CardViewHolder holder) {
        if (TextUtils.isEmpty(item.getVideoId())) {
            bindPics(item, holder);
        } else {
            holder.picsLayout.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.singlePicImage.setVisibility(View.GONE);
            holder.picLine1.setVisibility(View.GONE);
            holder.picLine2.setVisibility(View.GONE);
            String videoImageUrl = item.getVideoPicUrl();
            ImageLoaderHelper.getInstance(context).loader.displayImage(videoImageUrl, holder.videoImage, new com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    holder.videoImage.setImageDrawable(null);
                    holder.videoImage.setBackgroundResource(R.color.d2d5d7);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder.videoImage.setBackgroundResource(R.color.black);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    protected void bindPics(CommonCardItem item, CardViewHolder holder) {

        // getPicIdList must not return null, since size() is called on it directly.
        ArrayList<String> pids = item.getPicIdList();
        int amount = pids.size();
        // The count is capped at 3 for layout. Five ids give layoutFlag 3, so three grid cells are
        // revealed, while bindPicsByCount still hands all five ids to bindPicGrid. An empty list
        // gives 0, which hides picsLayout and binds nothing.
        int layoutFlag = amount > 3 ? 3 : amount;
        setPicLayout(holder, layoutFlag);
        bindPicsByCount(holder, pids, layoutFlag);
    }

    /**
     * One picture uses the single image with the 320 URL and hides picLine1. Two or more hide the
     * single image, show picLine1 and fill grid cells with 160 URLs. A count of zero does nothing
     * here.
     */
    protected void bindPicsByCount(CardViewHolder holder, ArrayList<String> pids, int picCount) {
        if (picCount == 1) {
            holder.picsLayout.setVisibility(View.VISIBLE);
            holder.picLine1.setVisibility(View.GONE);
            holder.singlePicImage.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(context).loader.displayImage(CommonHelper.buildCard320Url(pids.get(0)), holder.singlePicImage,
                    ImageLoaderHelper.getInstance(context).options);
        }
        if (picCount > 1) {
            holder.picsLayout.setVisibility(View.VISIBLE);
            holder.picLine1.setVisibility(View.VISIBLE);
            holder.singlePicImage.setVisibility(View.GONE);
            bindPicGrid(holder, pids);
        }
    }

    /**
     * A non-zero amount first resets all picture views and then reveals what it needs. Grid cells
     * use INVISIBLE rather than GONE, so with two pictures the third cell keeps its place in the
     * row. resetPicViews also hides videoLayout, which is how a recycled video row drops its
     * video.
     */
    protected void setPicLayout(CardViewHolder holder, int amount) {
        if (amount == 0) {
            holder.picsLayout.setVisibility(View.GONE);
        } else {
            resetPicViews(holder);
            switch (amount) {
                case 1:
                    setVisibleOrGone(holder.singlePicImage, true);
                    break;
                case 2:
                    setVisibleOrGone(holder.singlePicImage, false);

                    setVisibleOrHide(holder.gridItem1, true);
                    setVisibleOrHide(holder.gridItem2, true);
                    setVisibleOrHide(holder.gridItem3, false);
                    break;
                case 3:
                    setVisibleOrGone(holder.singlePicImage, false);

                    setVisibleOrHide(holder.gridItem1, true);
                    setVisibleOrHide(holder.gridItem2, true);
                    setVisibleOrHide(holder.gridItem3, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the video layout and the single picture with GONE, and the first three grid cells with
     * INVISIBLE. Cells 4 to 6 are left as they are.
     */
    public void resetPicViews(CardViewHolder holder) {
        setVisibleOrGone(holder.videoLayout, false);
        setVisibleOrGone(holder.singlePicImage, false);

        setVisibleOrHide(holder.gridItem1, false);
        setVisibleOrHide(holder.gridItem2, false);
        setVisibleOrHide(holder.gridItem3, false);
    }

    /**
     * INVISIBLE keeps the view's space in the layout; setVisibleOrGone below removes that space
     * instead.
     */
    public void setVisibleOrHide(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setVisibleOrGone(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Each id is bound by position: 0 to 5 map to gridItem1 to gridItem6, and later positions fall
     * to bindGridItem's default case and are skipped.
     */
    public void bindPicGrid(CardViewHolder holder, ArrayList<String> pids) {
        int len = pids.size();
        for (int i = 0; i < len; i++) {
            bindGridItem(holder, i, pids, len);
        }
    }

    private void bindGridItem(CardViewHolder holder, int index, ArrayList<String> pids, int amount) {
        switch (index) {
            case 0:
                loadPicInto(pids.get(index), holder.gridItem1);
                break;
            case 1:
                loadPicInto(pids.get(index), holder.gridItem2);
                break;
            case 2:
                loadPicInto(pids.get(index), holder.gridItem3);
                break;
            case 3:
                loadPicInto(pids.get(index), holder.gridItem4);
                break;
            case 4:
                loadPicInto(pids.get(index), holder.gridItem5);
                break;
            case 5:
                loadPicInto(pids.get(index), holder.gridItem6);
                break;
            default:
                break;
        }
    }

    /**
     * Grid cells and the VIP badge load the 160 size URL, while the single picture uses the 320
     * one.
     */
    protected void loadPicInto(String pid, ImageView target) {
        ImageLoaderHelper.getInstance(context).loader.displayImage(CommonHelper.buildCard160Url(pid), target,
                ImageLoaderHelper.getInstance(context).options);
    }

    /**
     * Opens the full-screen viewer with the whole id list, its size, the start index and the id at
     * that index. startIndex must lie within pids, or pids.get throws.
     */
    protected void openPhotoShow(ArrayList<String> pids,
                                 int startIndex) {
        Intent intent = new Intent(context,
                SocialCardPhotoShowActivity.class);
        intent.putExtra("index", startIndex);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtra("currentpid", pids.get(startIndex));
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }


    /**
     * Subclasses create the row view for a view type and wrap it in a CardViewHolder; both methods
     * are package-private.
     */
    abstract View createItemView(int itemViewType, ViewGroup parent);

    abstract CardViewHolder createViewHolder(int itemViewType, View itemView);


    /**
     * Looks up every card view by id once per row, using ids from both com.android.lesdo.R and
     * com.lesdo.sns.playstore.R. findViewById returns null for ids missing from a layout. The
     * binders null-check only headNameLayout, enjoyButton, commentButton, browseCountText and
     * continueCountText, so every other view they touch must exist in each layout a subclass
     * inflates.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final ImageView vipBadge;
        public final MemberImageView memberBadge;
        public final ImageView enjoyButton;
        public final ImageView commentButton;
        public final TextView userNameText;
        public final TextView timeText;
        public final TextView distanceText;
        public final ImageView topPostedIcon;
        public final TextView titleText;
        public final TextView contentText;
        public final TextView enjoyCountText;
        public final TextView commentCountText;
        public final TextView browseCountText;
        public final TextView topText;
        public final View updateLayout;
        // /////////////////pics////////////////////
        public final View picLine1;
        public final View picLine2;

        public final ImageView videoImage;

        public final ImageView singlePicImage;
        public final ImageView gridItem1;
        public final ImageView gridItem2;
        public final ImageView gridItem3;
        public final ImageView gridItem4;
        public final ImageView gridItem5;
        public final ImageView gridItem6;
        public final TextView continueCountText;
        public final ImageView continueIcon;

        public final View picsLayout;

        public final View cardOneLayout;
        public final View lineTwoLayout;
        public final View videoLayout;

        public final View topLayout;
        public final View bottomLayout;
        public final View headNameLayout;


        public CardViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.card_icon);
            vipBadge = (ImageView) view.findViewById(R.id.iv_isvip);
            memberBadge = (MemberImageView) view.findViewById(R.id.iv_isMember);
            enjoyButton = (ImageView) view.findViewById(R.id.iv_card_enjoy);
            commentButton = (ImageView) view.findViewById(R.id.iv_card_comment);
            userNameText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.card_username);
            timeText = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.card_time);
            distanceText = (TextView) view.findViewById(R.id.card_distence);
            topPostedIcon = (ImageView) view.findViewById(R.id.iv_topPosted);
            titleText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_title);
            contentText = (TextView) view
                    .findViewById(com.lesdo.sns.playstore.R.id.tv_commoncard_content);
            enjoyCountText = (TextView) view.findViewById(R.id.card_like_num);
            commentCountText = (TextView) view
                    .findViewById(R.id.card_comment_num);
            browseCountText = (TextView) view
                    .findViewById(R.id.card_browe_num);
            topText = (TextView) view
                    .findViewById(R.id.card_top);
            updateLayout = view.findViewById(R.id.ll_update);
            // ////////////////pics/////////////////////
            picLine1 = view.findViewById(R.id.ll_card_pic_line1);
            picLine2 = view.findViewById(R.id.ll_card_pic_line2);

            videoImage = (ImageView) view.findViewById(R.id.iv_card_video);

            singlePicImage = (ImageView) view
                    .findViewById(R.id.iv_commoncard_only_one);

            gridItem1 = (ImageView) view
                    .findViewById(R.id.iv_commoncard_griditem1);
            gridItem2 = (ImageView) view
                    .findViewById(R.id.iv_commoncard_griditem2);
            gridItem3 = (ImageView) view
                    .findViewById(R.id.iv_commoncard_griditem3);
            gridItem4 = (ImageView) view
                    .findViewById(R.id.iv_commoncard_griditem4);
            gridItem5 = (ImageView) view
                    .findViewById(R.id.iv_commoncard_griditem5);
            gridItem6 = (ImageView) view
                    .findViewById(R.id.iv_commoncard_griditem6);
            continueCountText = (TextView) view
                    .findViewById(R.id.tv_card_continue_num);
            continueIcon = (ImageView) view
                    .findViewById(R.id.iv_card_continue_num);
            picsLayout = view.findViewById(R.id.ll_pics);
            cardOneLayout = view.findViewById(R.id.rel_card_one);
            lineTwoLayout = view.findViewById(R.id.rel_line_two);
            videoLayout = view.findViewById(R.id.rel_card_video);
            topLayout = view.findViewById(R.id.ll_top);
            bottomLayout = view.findViewById(R.id.ll_bottom);
            headNameLayout = view.findViewById(R.id.head_name);
        }
    }
}
