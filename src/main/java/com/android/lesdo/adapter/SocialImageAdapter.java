/*
 * Renders the select-social screen's image tiles, one per entry in the caller's paths list, with
 * no tile appended. bindView classifies each path. The exact string "image_none" shows the upload
 * icon with no delete button. A path that CommonHelper.startsWith2 finds starting with "http" is
 * shown as a video through the shared image loader, with the video badge. Any other path loads as
 * a local 100x100 thumbnail. Delete taps are only forwarded to OnSocialImageActionListener, which
 * decides how to update the list; nothing here removes entries.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ThumbnailLoader;
import com.android.lesdo.view.RoundImageView;

import java.util.ArrayList;

/**
 * @description ----selectsocial界面的adapter----
 */
public class SocialImageAdapter extends BaseAdapter {

    protected static final String TAG = SocialImageAdapter.class.getSimpleName();

    protected final Context context;
    protected final ArrayList<String> paths;
    protected final int limit;

    private OnSocialImageActionListener listener;

    /**
     * Corner radius applied to each tile image when its holder is built.
     */
    private float rectRadius;

    /**
     * 构造函数
     *
     * @param paths   已经上传的图片路径集合
     * @param limit   允许上传图片的数量上限
     */
    public SocialImageAdapter(Context context, ArrayList<String> paths, int limit, float rectRaidus) {
        this.context = context;
        this.paths = paths;
        this.limit = limit;
        this.rectRadius = rectRaidus;
    }

    /**
     * 为adapter设置监听器
     */
    public void setListener(OnSocialImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count equals the list size, so any upload placeholder must be an "image_none" entry
        // in the list itself.
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the social-specific tile layout and inflates a new view on every call, ignoring
        // convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.select_social_image_item, parent, false);
        SocialImageViewHolder holder = new SocialImageViewHolder(view);
        view.setTag(holder);
        bindView(holder, position);
        bindImageDeleteClick(holder, position);
        return view;
    }

    private void bindVideoDeleteClick(SocialImageViewHolder holder) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires both the list and the listener to be set; the list itself is never
                // edited here.
                if (paths != null && listener != null) {
                    //删除视频路径
                    listener.onVideoDelete();
                }
            }
        });
    }

    private void bindVideoItem(SocialImageViewHolder holder, String path) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.videoIcon.setVisibility(View.VISIBLE);
        // Shows the path through the shared image loader with both the delete button and the video
        // badge visible.
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(path, holder.image);
    }

    protected void bindView(SocialImageViewHolder holder, int position) {
        // position must lie within paths, since no extra tile exists.
        final String path = paths.get(position);
        LogUtil2.d(TAG, "cur position : " + position + "  path : " + path);
        // An exact string match marks the upload placeholder, which cannot be deleted.
        if (TextUtils.equals("image_none", path)) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.deleteButton.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.upload_image);
        } else if (CommonHelper.startsWith2(path, "http")) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(path, holder.image);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.GONE);
            // Local images load a 100x100 thumbnail, with the upload icon as fallback.
            ThumbnailLoader.getInstance(context).loadThumbnail(holder.image, path, R.drawable.upload_image, 100, 100, false);
        }
    }

    protected void bindImageDeleteClick(SocialImageViewHolder holder, final int position) {
        // Captured at bind time, so the listener receives the path string rather than a position.
        final String path = paths.get(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the same "http" test as bindView, so a tile shown as a video always
                    // reports onVideoDelete.
                    if (CommonHelper.startsWith2(path, "http")) {
                        listener.onVideoDelete();
                    } else {
                        listener.onImageDelete(path);
                    }
                }
            }
        });
    }

    protected class SocialImageViewHolder {
        protected final RoundImageView image;
        protected final ImageView videoIcon;
        protected final ImageView deleteButton;

        public SocialImageViewHolder(View root) {
            this.image = (RoundImageView) root.findViewById(R.id.iv_create_imageitem);
            // The holder is an inner class, so it reads the adapter's rectRadius when it is
            // constructed.
            image.setRectAdius(rectRadius);
            this.deleteButton = (ImageView) root.findViewById(R.id.iv_create_imageitem_delete);
            this.videoIcon = (ImageView) root.findViewById(R.id.iv_isvideo);
        }
    }

    /**
     * Receives delete requests: an image delete carries its path, while a video delete carries
     * nothing because only the video tile's path starts with "http".
     */
    public interface OnSocialImageActionListener {
        public void onImageDelete(String path);

        public void onVideoDelete();
    }

}
