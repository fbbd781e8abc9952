/*
 * Feeds a RecyclerView whose row 0 is a photo header and whose other rows are dynamic cards.
 * getItemViewType returns HEAD_PHOTO for row 0 and maps each card's type to a card view type.
 * onCreateViewHolder inflates the header itself and hands card types to a DynamicCardAdapter
 * helper, which also binds the card rows. The header is built in three steps: cells are hidden and
 * the cover is sized by photo count, the cover image is loaded from sourceName, then one cell per
 * photo is shown and wired. Clicks go to an ItemClickListener that setListener shares with the
 * helper.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.recyclerview.CardRecyclerAdapter;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.AlbumImageView;

import java.util.ArrayList;

/**
 * Shows a photo header at position 0, followed by the dynamic cards. Card rows read
 * cards.get(position - 1).
 */
public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static String ADD_PIC_ACTION = "add_pic_action";
    public final static String AUTH_ATTENTION_ACTION = "auth_attention";
    protected final Context context;
    protected final ArrayList<DynamicCard> cards;
    /**
     * Creates and binds every card row. The constructor links it back to this adapter, and
     * setListener forwards the same listener to it.
     */
    protected DynamicCardAdapter cardHelper;
    protected final DisplayMetrics metrics;
    private ItemClickListener listener;
    /**
     * Starts as the constructor's source and is replaced by setSourceInfo. loadHeadImage turns it
     * into the cover URL.
     */
    private String sourceName;
    private int sourceType;
    private String sourceId;
    /**
     * Header photos, read again on every header bind. The size sets the grid layout, and only the
     * first nine photos get a cell.
     */
    protected ArrayList<AblumImage> photos;


    public interface ItemClickListener {

        void onCardClick(DynamicCard card);

        void onImageClick(AblumImage photo);
    }

    /**
     * View types are these constants' ordinals, so reordering the constants changes the ints
     * passed between getItemViewType, onCreateViewHolder and the card helper.
     */
    public static enum ITEM_TYPE {
        HEAD_PHOTO,
        CARD_COMMON,
        CARD_COMMENT
    }

    /**
     * Overwrites sourceName, so the next header bind loads the cover for the new name.
     */
    public void setSourceInfo(int sourceType, String sourceId, String sourceName) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    /**
     * Keeps the card and photo lists by reference with no copy, so callers change them and then
     * notify the adapter. The helper is built with source and linked to this adapter before any
     * view is created.
     */
    public DynamicListAdapter(Context context, ArrayList<DynamicCard> cards,
                              String source, ArrayList<AblumImage> photos) {
        this.cards = cards;
        this.context = context;
        this.cardHelper = new DynamicCardAdapter(context, source);
        this.cardHelper.setAdapter(this);
        this.metrics = context.getResources().getDisplayMetrics();
        this.sourceName = source;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only the header type is handled here. Every other value, including both card ordinals,
        // is created by the helper.
        if (viewType == ITEM_TYPE.HEAD_PHOTO.ordinal()) {
            return new PhotoHeaderViewHolder(View.inflate(context, R.layout.photo_pics, null));
        }

        return cardHelper.createViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are bound from photos. Card holders are bound from the card one position
        // earlier.
        if (holder instanceof CardRecyclerAdapter.CardViewHolder) {
            cardHelper.bindViewHolder((CardRecyclerAdapter.CardViewHolder) holder, cards.get(position - 1));
        }

        if (holder instanceof PhotoHeaderViewHolder) {
            bindHeadPhotos((PhotoHeaderViewHolder) holder, position);
        }
    }

    /**
     * Binding order: first the grid (hides all nine cells and sizes the cover), then the cover
     * image, then each photo's cell is shown, loaded and given a click handler.
     */
    protected void bindHeadPhotos(PhotoHeaderViewHolder holder, int position) {
        int size = photos.size();
        bindPhotoGrid(holder);
        loadHeadImage(holder);
        // bindPhoto covers only indices 0..8, so photos after the ninth get no cell.
        for (int i = 0; i < size; i++) {
            bindPhoto(holder, i, photos);
        }
    }

    /**
     * Requests the cover only when sourceName is neither null nor empty. Otherwise the cover view
     * is left untouched, and bindPhotoGrid has already set its visibility and height.
     */
    protected void loadHeadImage(PhotoHeaderViewHolder holder) {
        if (!TextUtils.isEmpty(sourceName)) {
            String url = CommonHelper.buildOriginalUrl(sourceName);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(url, holder.coverView, ImageLoaderHelper.roundedOptions(20));
        }
    }

    /**
     * Each visible grid row adds one third of the screen width to the cover height, plus 1 pixel.
     * 1 to 3 photos show line1 only, 4 to 6 show line1 and line2, and 7 or more show all three.
     * Example: on a 1080-pixel-wide screen with 5 photos, the height is 1080*2/3+1 = 721.
     */
    public void bindPhotoGrid(PhotoHeaderViewHolder holder) {
        hidePhotos(holder);
        int size = photos.size();
        // With no photos, the cover and all three lines are hidden and no height is changed.
        if (size == 0) {
            holder.coverView.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);
            return;
        }
        holder.coverView.setVisibility(View.VISIBLE);
        if (size > 0 && size < 4) {
            // Integer division: 1080/3+1 gives 361.
            int width = CommonHelper.getScreenWidth(context) / 3 + 1;
            holder.coverView.getLayoutParams().height = width;
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);
            return;
        }

        if (size > 3 && size < 7) {
            holder.coverView.getLayoutParams().height = CommonHelper.getScreenWidth(context) * 2 / 3 + 1;
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.GONE);
            return;
        }
        if (size > 6) {
            holder.coverView.getLayoutParams().height = CommonHelper.getScreenWidth(context) + 1;
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Photo index i goes to cell item(i+1); for example, photos.get(4) fills item5. Indices
     * outside 0..8 match no case.
     */
    protected void bindPhoto(PhotoHeaderViewHolder holder, int position, final ArrayList<AblumImage> photos) {
        switch (position) {
            case 0:
                bindClick(photos.get(position), holder.item1);
                break;
            case 1:
                bindClick(photos.get(position), holder.item2);
                break;
            case 2:
                bindClick(photos.get(position), holder.item3);
                break;
            case 3:
                bindClick(photos.get(position), holder.item4);
                break;
            case 4:
                bindClick(photos.get(position), holder.item5);
                break;
            case 5:
                bindClick(photos.get(position), holder.item6);
                break;
            case 6:
                bindClick(photos.get(position), holder.item7);
                break;
            case 7:
                bindClick(photos.get(position), holder.item8);
                break;
            case 8:
                bindClick(photos.get(position), holder.item9);
                break;
        }
    }

    /**
     * Shows the cell that hidePhotos left GONE, then marks its cover state and loads the list-size
     * image for the photo's path. The click handler captures this photo, replacing any handler
     * left by an earlier bind of a recycled header.
     */
    public void bindClick(final AblumImage image, AlbumImageView item) {
        item.setVisibility(View.VISIBLE);
        bindCover(image, item);
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(CommonHelper.buildListImageUrl(image.getPath()), item.getImageShowView());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClick(image);
            }
        });
    }

    protected void bindCover(AblumImage albumImage, AlbumImageView item) {
        item.setCover(albumImage.isCover());
    }

    /**
     * Resets all nine cells so a recycled header keeps no cells from a longer photo list.
     * bindPhoto then shows only as many cells as there are photos.
     */
    public void hidePhotos(PhotoHeaderViewHolder holder) {
        holder.item1.setVisibility(View.GONE);
        holder.item2.setVisibility(View.GONE);
        holder.item3.setVisibility(View.GONE);
        holder.item4.setVisibility(View.GONE);
        holder.item5.setVisibility(View.GONE);
        holder.item6.setVisibility(View.GONE);
        holder.item7.setVisibility(View.GONE);
        holder.item8.setVisibility(View.GONE);
        holder.item9.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // One row precedes the cards, so an empty card list still gives a count of 1.
        return cards.size() + 1;
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row 0 is always the header. For a card row, types 2 and 3 give CARD_COMMENT, while type 1
     * and any other value give CARD_COMMON. Example: row 2 with cards.get(1).getType() == 3
     * returns CARD_COMMENT.ordinal(), which is 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE.HEAD_PHOTO.ordinal();
        }

        int type = cards.get(position - 1).getType();
        switch (type) {
            case 1:
                return ITEM_TYPE.CARD_COMMON.ordinal();

            case 3:
            case 2:
                return ITEM_TYPE.CARD_COMMENT.ordinal();

            default:
                return ITEM_TYPE.CARD_COMMON.ordinal();
        }
    }

    /**
     * Stores the listener for photo clicks and forwards it to the helper for card clicks. Photo
     * handlers read the field at click time, so a listener set after binding still receives
     * clicks.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
        cardHelper.setListener(listener);
    }


    /**
     * Finds the cover, three row containers and nine cells once per inflated header from
     * R.layout.photo_pics. Any id missing from that layout leaves its field null.
     */
    public static class PhotoHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that is passed to super.
         */
        public final View itemView;
        public final ImageView coverView;
        public final LinearLayout line1;
        public final LinearLayout line2;
        public final LinearLayout line3;
        public final AlbumImageView item1;
        public final AlbumImageView item2;
        public final AlbumImageView item3;
        public final AlbumImageView item4;
        public final AlbumImageView item5;
        public final AlbumImageView item6;
        public final AlbumImageView item7;
        public final AlbumImageView item8;
        public final AlbumImageView item9;

        public PhotoHeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            this.coverView = (ImageView) itemView.findViewById(R.id.iv_bg);
            this.line1 = (LinearLayout) itemView.findViewById(R.id.ll_pic_line1);
            this.line2 = (LinearLayout) itemView.findViewById(R.id.ll_pic_line2);
            this.line3 = (LinearLayout) itemView.findViewById(R.id.ll_pic_line3);

            this.item1 = (AlbumImageView) itemView.findViewById(R.id.iv_item1);
            this.item2 = (AlbumImageView) itemView.findViewById(R.id.iv_item2);
            this.item3 = (AlbumImageView) itemView.findViewById(R.id.iv_item3);
            this.item4 = (AlbumImageView) itemView.findViewById(R.id.iv_item4);
            this.item5 = (AlbumImageView) itemView.findViewById(R.id.iv_item5);
            this.item6 = (AlbumImageView) itemView.findViewById(R.id.iv_item6);
            this.item7 = (AlbumImageView) itemView.findViewById(R.id.iv_item7);
            this.item8 = (AlbumImageView) itemView.findViewById(R.id.iv_item8);
            this.item9 = (AlbumImageView) itemView.findViewById(R.id.iv_item9);
        }
    }

}
