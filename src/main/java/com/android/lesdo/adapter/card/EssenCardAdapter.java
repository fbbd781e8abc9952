/*
 * Binds common card items into the essen_card layout, extending the top-card adapter with two
 * media arrangements chosen by whether the item has text content. With content, a second line
 * shows either a video thumbnail or the first picture with a count. Without content, a separate
 * large block shows either a video thumbnail or one big picture. bindVideo picks the arrangement
 * and hands pictures to bindPics or bindSinglePic. All three holder factories return an
 * EssenCardHolder, so the casts in the bind methods hold for holders made here.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.member.MemberDescPopup;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class EssenCardAdapter extends TopCardAdapter {

    /**
     * Every factory override builds the same EssenCardHolder, whichever holder type the caller
     * asks for.
     */
    @Override
    public CommonCardViewHolder createHolder(int view_type,View v) {
        return createEssenHolder(view_type,v);
    }
    @Override
    public CardViewHolder createViewHolder(int view_type,View v) {
        return createEssenHolder(view_type,v);
    }

    @Override
    public TopCardHolder createTopHolder(int view_type,View v) {
        return createEssenHolder(view_type,v);
    }

    public EssenCardAdapter(Context context) {
        super(context);
    }

    @Override
    public View createItemView(int view_type, ViewGroup parent) {
        return inflater.inflate(R.layout.essen_card, null);
    }

    public EssenCardHolder createEssenHolder(int view_type,View v) {
        return new EssenCardHolder(v);
    }
    /**
     * Chooses the media block. Example: an item with content, no video id and 3 picture ids shows
     * picsLayout and picsLayout2 and goes to bindPics; the same item without content goes to
     * bindSinglePic. In both branches a non-empty video id wins over pictures.
     */
    @Override
    protected void bindVideo(final CommonCardItem item, final CardViewHolder holder) {
        final EssenCardHolder essenHolder = (EssenCardHolder) holder;
        // Non-empty content selects the second-line arrangement and hides the large essen block.
        if (!TextUtils.isEmpty(item.getContent())) {
            essenHolder.essenPicsLayout.setVisibility(View.GONE);
            essenHolder.lineTwoLayout.setVisibility(View.VISIBLE);
            String videoId = item.getVideoId();
            int picCount = item.getPicIdList().size();
            // With neither a video nor any picture, the whole media area is hidden.
            if (TextUtils.isEmpty(videoId) && picCount == 0) {
                essenHolder.picsLayout.setVisibility(View.GONE);
            }else{
                essenHolder.picsLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(videoId)) {
                    essenHolder.videoLayout.setVisibility(View.GONE);
                    essenHolder.picsLayout2.setVisibility(View.VISIBLE);
                    bindPics(item, holder);
                } else {
                    essenHolder.videoLayout.setVisibility(View.VISIBLE);
                    essenHolder.picsLayout2.setVisibility(View.GONE);
                    // The picture rows are hidden so that only the video thumbnail shows in this
                    // block.
                    holder.picLine1.setVisibility(View.GONE);
                    holder.picLine2.setVisibility(View.GONE);
                    // While loading, the old drawable is cleared and the d2d5d7 colour resource
                    // fills the background. On success the background turns black behind the
                    // bitmap. Failure or cancellation leaves the placeholder colour in place.
                    ImageLoaderHelper.getInstance(context).imageLoader.displayImage(item.getVideoPicUrl(),
                            holder.videoImage, new ImageLoadingListener() {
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
        } else {
            // Without content, the large essen block replaces the second line.
            essenHolder.essenPicsLayout.setVisibility(View.VISIBLE);
            essenHolder.lineTwoLayout.setVisibility(View.GONE);
            String videoId = item.getVideoId();
            if (TextUtils.isEmpty(videoId)) {
                essenHolder.picsContainer.setVisibility(View.VISIBLE);
                bindSinglePic(item, holder);
            } else {
                // A video without content hides the picture container and the single picture, and
                // shows only the video container and its thumbnail.
                essenHolder.picsContainer.setVisibility(View.GONE);
                essenHolder.videoContainer.setVisibility(View.VISIBLE);
                essenHolder.singlePicView.setVisibility(View.GONE);
                essenHolder.videoThumb.setVisibility(View.VISIBLE);
                // Uses the same placeholder scheme as the thumbnail above, applied to videoThumb.
                ImageLoaderHelper.getInstance(context).imageLoader.displayImage(item.getVideoPicUrl(),
                        essenHolder.videoThumb, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                essenHolder.videoThumb.setImageDrawable(null);
                                essenHolder.videoThumb.setBackgroundResource(R.color.d2d5d7);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                essenHolder.videoThumb.setBackgroundResource(R.color.black);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });

            }
        }
    }

    /**
     * Fills user, time, distance, title, content and counters. The title decides the visibility of
     * both topLayout and titleText, so an empty title hides the whole top row. The counter views
     * are touched only when the layout provides them, which the null checks guard.
     */
    @Override
    protected void bindTextInfo(CommonUser user, final CommonCardItem item, CardViewHolder holder) {


        bindUserInfo(user, item, holder);

        // The posted time is shown between a leading middle dot and a trailing space.
        holder.timeText.setText("\u00b7 " + item.getPostedTime() + " ");
        holder.distanceText.setText(item.getDistance());

        String title = item.getTitle();
        if (TextUtils.isEmpty(title)) {
            holder.topLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title))
            holder.titleText.setVisibility(View.GONE);
        else {
            holder.titleText.setText(title);
            holder.titleText.setVisibility(View.VISIBLE);
        }
        // Calls the superclass bindContent directly. This matches the local override, which only
        // delegates.
        super.bindContent(item, holder);
        if(holder.browseCountText!=null){
            holder.browseCountText.setText(String.valueOf(item.getBrowseNum()));
        }

        int continueNum=item.getContinueNum();
        if(holder.continueCountText!=null){
            // A continue count of 0 hides both the number and its icon. A count of 4 shows both,
            // with the text "4".
            if(continueNum==0){
                holder.continueCountText.setVisibility(View.GONE);
                holder.continueIcon.setVisibility(View.GONE);
            }else{
                holder.continueCountText.setVisibility(View.VISIBLE);
                holder.continueIcon.setVisibility(View.VISIBLE);
                holder.continueCountText.setText(continueNum+"");

            }
        }

        // Only an isTopPosted value of 1 shows the icon. Tapping it opens a member description
        // popup centred on anchorView.
        if (item.getIsTopPosted() == 1) {
            holder.topPostedIcon.setVisibility(View.VISIBLE);
            holder.topPostedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The popup gets a statistics label from resources that marks the top card as
                    // its source, plus a fixed icon and description text.
                    MemberDescPopup p=new MemberDescPopup(context, context.getString(R.string.statistics_member_from_topcard));
                    p.setIconResource(R.drawable.ic_member_des_topposted).setDesText("会员帖子展示特权");
                    p.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            holder.topPostedIcon.setVisibility(View.GONE);
        }

    }


    @Override
    protected void bindContent(CommonCardItem item, CardViewHolder holder) {
        super.bindContent(item, holder);
    }

    /**
     * Runs the base binding first, then forces topLayout and bottomLayout visible, so both end up
     * shown whatever the earlier steps set.
     */
    @Override
    public void bindItem(CardViewHolder holder, final CommonCardItem item) {
        super.bindItem(holder, item);
        EssenCardHolder essenCardHolder = (EssenCardHolder) holder;
          essenCardHolder.bottomLayout.setVisibility(View.VISIBLE);
        essenCardHolder.topLayout.setVisibility(View.VISIBLE);
        // This header listener only records the click through the tracing engine and starts
        // nothing else.
        essenCardHolder.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * Used for items with neither content nor video. It shows the first picture, at the URL from
     * buildCard320Url, in the large single view. Example: 1 picture sets the count text to "1" but
     * hides it with its label; 5 pictures show "5". An empty list hides the whole essenPicsLayout.
     */
    public void bindSinglePic(final CommonCardItem item, CardViewHolder holder) {
        final EssenCardHolder essenCardHolder = (EssenCardHolder) holder;
        ArrayList<String> picIds = item.getPicIdList();
        int picCount = picIds.size();
        if (picCount > 0) {
            essenCardHolder.singlePicView.setVisibility(View.VISIBLE);
            essenCardHolder.lineTwoLayout.setVisibility(View.GONE);
            essenCardHolder.essenPicsLayout.setVisibility(View.VISIBLE);
            // Hides the video container so that a video shown by an earlier binding of this holder
            // does not remain next to the picture.
            essenCardHolder.videoContainer.setVisibility(View.GONE);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(
                    CommonHelper.buildCard320Url(picIds.get(0)),
                    essenCardHolder.singlePicView, ImageLoaderHelper.getInstance(context).defaultOptions);
            essenCardHolder.singlePicView.setVisibility(View.VISIBLE);
            essenCardHolder.singlePicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The tap opens the photo viewer at index 0 with the item's full picture id
                    // list, read when the click happens.
                    openPhotoShow(item.getPicIdList(), 0);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            essenCardHolder.essenPicsCount.setText(picCount + "");
            if (picCount == 1) {
                essenCardHolder.essenPicsCountDes.setVisibility(View.INVISIBLE);
                essenCardHolder.essenPicsCount.setVisibility(View.INVISIBLE);
            } else {
                essenCardHolder.essenPicsCountDes.setVisibility(View.VISIBLE);
                essenCardHolder.essenPicsCount.setVisibility(View.VISIBLE);
            }

        } else {
            essenCardHolder.essenPicsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires at least one picture id, because picIds.get(0) is read without a check. bindVideo
     * calls it only when the item has pictures and no video.
     */
    @Override
    protected void bindPics(final CommonCardItem item, CardViewHolder holder) {
        EssenCardHolder essenCardHolder = (EssenCardHolder) holder;
        ArrayList<String> picIds = item.getPicIdList();

        int picCount = picIds.size();
        essenCardHolder.picsCount.setText(""+picCount);
        // The count and its label are made INVISIBLE rather than GONE for a single picture, so the
        // layout keeps their space.
        if (picCount == 1) {
            essenCardHolder.picsCountDes.setVisibility(View.INVISIBLE);
            essenCardHolder.picsCount.setVisibility(View.INVISIBLE);
        } else {
            essenCardHolder.picsCountDes.setVisibility(View.VISIBLE);
            essenCardHolder.picsCount.setVisibility(View.VISIBLE);
        }

        // Switches to the second-line layout and hides the large block and the video container.
        essenCardHolder.lineTwoLayout.setVisibility(View.VISIBLE);
        essenCardHolder.essenPicsLayout.setVisibility(View.GONE);
        essenCardHolder.videoContainer.setVisibility(View.GONE);
        loadPicInto(picIds.get(0), essenCardHolder.singlePicImage);
        essenCardHolder.singlePicImage.setVisibility(View.VISIBLE);
        // A tap on the preview opens the photo viewer at the first picture with the whole id list.
        essenCardHolder.singlePicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openPhotoShow(item.getPicIdList(), 0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    @Override
    protected void loadPicInto(String pic_id, ImageView iv) {
        super.loadPicInto(pic_id, iv);
    }


    /**
     * Adds the lookups for both essen arrangements to the top-card holder. Each field is found
     * once by id in the constructor, and the bind methods above use them without null checks.
     */
    public static class EssenCardHolder extends TopCardHolder {

         public final View essenPicsLayout;

        public final View videoContainer;//视频

        public final View picsContainer;//单张图片

        public final ImageView videoThumb;

        public final ImageView singlePicView;

        public final TextView essenPicsCount;

        public final TextView essenPicsCountDes;

        public final RelativeLayout picsLayout2;

        public final TextView picsCount;

        public final TextView picsCountDes;

        public final View headerView;

        public EssenCardHolder(View v) {
            super(v);
            picsLayout2=(RelativeLayout) v.findViewById(R.id.rel_pics);
            picsCount=(TextView) v.findViewById(R.id.tv_pics_num);
            picsCountDes=(TextView)v.findViewById(R.id.tv_pics_num_des);
            headerView=v.findViewById(R.id.head_name);
            essenPicsLayout = v.findViewById(R.id.ll_essen_pics);
            videoContainer = v.findViewById(R.id.rel_essen_card_video);
            picsContainer = v.findViewById(R.id.rel_essen_card_pics);
            videoThumb = (ImageView) v.findViewById(R.id.iv_essen_card_video);
            singlePicView = (ImageView) v.findViewById(R.id.iv_essen_commoncard_only_one);
            essenPicsCount = (TextView) v.findViewById(R.id.tv_essen_pics_num);
            essenPicsCountDes = (TextView) v.findViewById(R.id.tv_essen_pics_num_des);

        }
    }
}
