/*
 * Binds DynamicCard items for one user's card list in a RecyclerView. It reuses
 * CardRecyclerAdapter for most card rendering and overrides what differs here. createItemHolder
 * picks a holder by view type, and bindItem either extends the base binding for common cards or
 * binds comment cards entirely through bindDynamicCard. isSelf is computed once in the
 * constructor; it hides the action icons on other users' lists, and action icon taps go to the
 * ItemClickListener passed to setListener. Picture ids that look like local paths are loaded and
 * viewed from the device instead of going through the base network path.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.photo.CreateCardPhotoShowActivity;
import com.android.lesdo.adapter.card.recyclerview.CardRecyclerAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ThumbnailLoader;
import com.android.lesdo.util.UserSession;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class DynamicCardAdapter extends CardRecyclerAdapter<DynamicCard, CardRecyclerAdapter.CardHolder> {
    private static final String TAG = DynamicCardAdapter.class.getSimpleName();
    private String userId;
    /**
     * True when the adapter's user id equals the session user's id; it is fixed at construction.
     */
    private boolean isSelf;

    /**
     * Optional; while null, action icon taps do nothing.
     */
    private DynamicListAdapter.ItemClickListener listener;

    public DynamicCardAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
        isSelf = TextUtils.equals(userId, UserSession.getInstance(this.context).userId);
        // fromTag takes one of two labels depending on whether the list belongs to the session
        // user.
        fromTag = isSelf ? "主态个人主页动态" : "客态个人主页动态";
    }

    public void setListener(DynamicListAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CardRecyclerAdapter.CardHolder createItemHolder(ViewGroup parent, int viewType) {
        // View types are ordinals of DynamicListCAdapter.ITEM_TYPE. CARD_COMMENT gets the comment
        // layout, while CARD_COMMON and any other value get the common card layout. Inflating with
        // a null parent means the layout root's params are not resolved against the RecyclerView.
        if (viewType == DynamicListCAdapter.ITEM_TYPE.CARD_COMMON.ordinal()) {
            return new DynamicCardHolder(inflater.inflate(R.layout.dynamic_card, null));
        } else if (viewType == DynamicListCAdapter.ITEM_TYPE.CARD_COMMENT.ordinal()) {
            return new DynamicCommentHolder(
                    inflater.inflate(R.layout.dynamic_enjoycomment_card, null));
        }
        return new DynamicCardHolder(inflater.inflate(R.layout.dynamic_card, null));
    }

    @Override
    protected void bindItem(CardRecyclerAdapter.CardHolder vh, final DynamicCard cardItem) {
        if (vh instanceof DynamicCardHolder) {
            // Base binding runs first, so the settings below take effect over anything it set on
            // the same views.
            super.bindItem(vh, cardItem);
            DynamicCardHolder holder = (DynamicCardHolder) vh;

            holder.vipIcon.setVisibility(View.GONE);

            LogUtil2.log(TAG, "cardItem Visible " + cardItem.isVisible());
            // Cards that are not visible show a label; both branches set visibility so that
            // recycled holders stay correct.
            if (!cardItem.isVisible()) {
                holder.visibleText.setVisibility(View.VISIBLE);
            } else {
                holder.visibleText.setVisibility(View.GONE);
            }
            // For other users the action icon is hidden; for the owner it keeps its layout
            // visibility.
            if (!isSelf) {
                holder.actionIcon2.setVisibility(View.GONE);
            }
            holder.actionIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onCardClick(cardItem);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Type 14 cards replace the card's click listener with one that only shows a long
            // toast saying the card is still being published.
            if (cardItem.getType() == 14) {
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        DialogHelper.showLongToast(context.getApplicationContext(), "正在发布中，稍安勿躁");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        } else if (vh instanceof DynamicCommentHolder) {
            bindDynamicCard((DynamicCommentHolder) vh, cardItem);
        }
    }

    @Override
    protected void bindAvatar(final CommonUser user, CommonCardItem cardItem, CardRecyclerAdapter.CardViewHolder vh) {

    }

    @Override
    protected void openProfile(CommonUser user) {
        //动态区点击头像不应该跳
    }

    @Override
    protected void openPhotoViewer(ArrayList<String> picIds, int position) {
        // Ids containing "sdcard" or "storage" in any letter case are treated as local file paths.
        // For example, "/storage/emulated/0/a.jpg" opens CreateCardPhotoShowActivity with the
        // whole list and that path, while any other id goes to the base viewer.
        String picId = picIds.get(position);
        if (picId.toLowerCase().contains("sdcard") || picId.toLowerCase().contains("storage")) {
            //本地相片
            context.startActivity(CreateCardPhotoShowActivity.startCreateCardPhotoShowActivity(
                    context, picIds, picId));
            return;
        }
        super.openPhotoViewer(picIds, position);
    }

    @Override
    protected void loadImage(String picId, ImageView imageView) {
        // Uses the same local-path test as the photo viewer: local files are read by
        // ThumbnailLoader at 100 by 100 with placeholder resource 0, and any other id goes to the
        // base loader.
        if (picId.toLowerCase().contains("sdcard") || picId.toLowerCase().contains("storage")) {
            //本地相片
            ThumbnailLoader.getInstance(context)
                    .load(imageView, picId,
                            0, 100, 100);
            return;
        }
        super.loadImage(picId, imageView);
    }

    //Card点击事件
    private void onCardClick(DynamicCard card) {
        // Taps are dropped when no listener has been set.
        if (listener != null) {
            listener.onCardClick(card);
        }
    }

    /**
     * Binds a comment-type card entirely in this adapter, without the base bindItem.
     */
    public void bindDynamicCard(DynamicCommentHolder holder, final DynamicCard cardItem) {
        // The empty string stays as the picture id when the card has no pictures.
        String picId = "";
        LogUtil2.log(TAG, "getCard ");
        int type = cardItem.getType();
        String postedSetId = cardItem.getPostedSetId();
        String time = cardItem.getPostedTime();
        String distance = cardItem.getDistance();
        String cardtitle = cardItem.getTitle();
        String content = CommonHelper.cleanAndTruncate(cardItem.getContent());
        if (cardItem.getPicIdList().size() > 0) {
            picId = (String) cardItem.getPicIdList().get(0);
        }
        // With no posted set id the picture goes through ThumbnailLoader. Otherwise, ids prefixed
        // "_" or "0_0_0" fall back to card_default, and any other id loads the 160-size card URL.
        if (TextUtils.isEmpty(postedSetId)) {
            ThumbnailLoader.getInstance(context).load(holder.picImage,
                    picId,
                    R.drawable.card_default, 100, 100);
        } else {
            //picid
            if (CommonHelper.startsWith2(picId, "_") || CommonHelper.startsWith2(picId,
                    "0_0_0")) {
                holder.picImage.setImageResource(R.drawable.card_default);
            } else {
                ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
                        CommonHelper.buildCard160Url(picId), holder.picImage,
                        ImageLoaderHelper.getDisplayOptions(R.drawable.card_default));
            }
        }
        // A card with a video id shows the video icon and requests the video preview image into
        // the same picImage, after the picture request above.
        if (!TextUtils.isEmpty(cardItem.getVideoId())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(cardItem.getVideoPicUrl(),
                    holder.picImage);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // Only the value 1 counts as anonymous and shows the tip text.
        if (cardItem.getIsAnonymous() == 1) {
            holder.tipText.setVisibility(View.VISIBLE);
        } else {
            holder.tipText.setVisibility(View.GONE);
        }
        // Type 2 shows the cleaned, truncated content and type 3 hides it. Any other type leaves
        // contentText as the recycled holder last had it.
        if (type == 2) {
            holder.contentText.setText(content);
            holder.contentText.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            holder.contentText.setVisibility(View.GONE);
        }

        holder.postedTime.setText(time + " . ");
        holder.distance.setText(distance);
        // A null or empty title is replaced by a fixed fallback title.
        if (TextUtils.isEmpty(cardtitle)) cardtitle = "来自社区的一篇帖子";
        holder.titleText.setText(cardtitle);
        LogUtil2.log(TAG, "cardItem Visible " + cardItem.isVisible());
        if (!cardItem.isVisible()) {
            holder.visibleText.setVisibility(View.VISIBLE);
        } else {
            holder.visibleText.setVisibility(View.GONE);
        }
        // As for common cards, the action icon is hidden on other users' lists; otherwise its tap
        // forwards the card to the listener.
        if (!isSelf) {
            holder.actionIcon3.setVisibility(View.GONE);
        }
        holder.actionIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onCardClick(cardItem);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Item click wiring comes from the base class and runs after every field is set.
        bindItemClick(holder.cardView, cardItem);
    }

    /**
     * Adds the visibility label and the action icon to the base card holder for the common layout.
     */
    public static class DynamicCardHolder extends CardRecyclerAdapter.CardHolder {
        //数据操作
        final ImageView actionIcon2;
        final TextView visibleText;

        public DynamicCardHolder(View v) {
            super(v);
            visibleText = (TextView) v.findViewById(R.id.card_isvisible);
            actionIcon2 = (ImageView) v.findViewById(R.id.iv_action);
        }
    }

    /**
     * Holder for the comment layout: it adds the picture, the video marker, the action icon, the
     * visibility label and the anonymous tip to the base holder fields.
     */
    static class DynamicCommentHolder extends CardRecyclerAdapter.CardHolder {
        public final ImageView picImage;
        public final ImageView videoIcon;
        final ImageView actionIcon3;
        final TextView visibleText;
        final TextView tipText;

        public DynamicCommentHolder(View v) {
            super(v);
            picImage = (ImageView) v.findViewById(com.lesdo.sns.playstore.R.id.iv_comoncard_pic);
            videoIcon = (ImageView) v.findViewById(R.id.iv_comment_hasVideo);
            actionIcon3 = (ImageView) v.findViewById(R.id.iv_action);
            visibleText = (TextView) v.findViewById(R.id.card_isvisible);
            tipText = (TextView) v.findViewById(R.id.tv_tip);

        }
    }
}
