/*
 * Shows exactly one tile per entry in the caller's paths list and never appends a tile of its own.
 * bindView sorts each path into one of three kinds. The literal "image_none" shows the upload icon
 * with no delete button. A path that CommonHelper.startsWith2 finds starting with "http" is shown
 * as a video: it is loaded through the shared image loader and gets the video badge. Any other
 * path is loaded as a local 100x100 thumbnail. Delete taps never edit the list here; they are
 * forwarded to OnImageActionListener.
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

public class ImageAdapter extends BaseAdapter {

    protected static final String TAG = ImageAdapter.class.getSimpleName();

    protected final Context context;
    protected final ArrayList<String> paths;
    protected final int limit;

    private OnImageActionListener listener;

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
    public ImageAdapter(Context context, ArrayList<String> paths, int limit, float rectRaidus) {
        this.context = context;
        this.paths = paths;
        this.limit = limit;
        this.rectRadius = rectRaidus;
    }

    /**
     * 为adapter设置监听器
     */
    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count equals the list size, so any upload placeholder must be an "image_none" entry
        // the caller puts in the list.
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
        // A new view is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.select_image_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        view.setTag(holder);
        bindView(holder, position);
        bindImageDeleteClick(holder, position);
        return view;
    }

    private void bindVideoDeleteClick(ImageViewHolder holder) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap only when both the list and the listener are set.
                if (paths != null && listener != null) {
                    listener.onVideoDelete();
                }
            }
        });
    }

    private void bindVideoItem(ImageViewHolder holder, String path) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.videoIcon.setVisibility(View.VISIBLE);
        ImageLoaderHelper.getInstance(context).imageLoader.displayImage(path, holder.image);
    }

    protected void bindView(ImageViewHolder holder, int position) {
        // position must lie within paths, since there is no extra tile to fall back on.
        final String path = paths.get(position);
        LogUtil2.d(TAG, "cur position : " + position + "  path : " + path);
        // An exact string match on "image_none" marks the upload placeholder.
        if (TextUtils.equals("image_none", path)) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.deleteButton.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.upload_image);
        } else if (CommonHelper.startsWith2(path, "http")) {
            //如果是上传的图片是一段视频
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(path, holder.image);
        } else {
            //如果是上传图片
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.GONE);
            ThumbnailLoader.getInstance(context).loadThumbnail(holder.image, path, R.drawable.upload_image, 100, 100, false);
        }
    }

    protected void bindImageDeleteClick(ImageViewHolder holder, final int position) {
        // The path string is captured at bind time, so the listener receives the path rather than
        // an index.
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

    protected class ImageViewHolder {
        protected final RoundImageView image;
        protected final ImageView videoIcon;
        protected final ImageView deleteButton;

        public ImageViewHolder(View root) {
            this.image = (RoundImageView) root.findViewById(R.id.iv_create_imageitem);
            // The holder is a non-static inner class, so it can read the adapter's rectRadius
            // here.
            image.setRectAdius(rectRadius);
            this.deleteButton = (ImageView) root.findViewById(R.id.iv_create_imageitem_delete);
            this.videoIcon = (ImageView) root.findViewById(R.id.iv_isvideo);
        }
    }

    /**
     * Receives delete requests; the adapter itself never removes anything from paths.
     */
    public interface OnImageActionListener {
        public void onVideoDelete();

        public void onImageDelete(String path);
    }

}
