/*
 * Binds a RecyclerView of picture ids as thumbnails. Two sentinel strings stand for special cells
 * instead of ids: ADD_PIC_ACTION shows the camera placeholder and AUTH_ATTENTION shows a lock
 * image. Each cell forwards clicks, with its position, to the one OnImageClickListener set through
 * setListener.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.PickImageHolder> {
    private static final String TAG = ImagePickerAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Backing list shared with the caller. getItemCount reads its size on every call, so the
     * caller's changes appear once the adapter is notified.
     */
    private final ArrayList<String> picIds;
    private OnImageClickListener listener;

    /**
     * These sentinels are compared with TextUtils.equals in onBindViewHolder. Any other string is
     * treated as a picture id and passed to buildListImageUrl.
     */
    public static final String ADD_PIC_ACTION = "add_pic_action";
    public static final String AUTH_ATTENTION = "auth_attention";

    public ImagePickerAdapter(Context context, ArrayList<String> picIds) {
        this.context = context;
        this.picIds = picIds;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PickImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.single_image, null);
        PickImageHolder holder = new PickImageHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PickImageHolder holder, final int position) {
        String picId = picIds.get(position);
        LogUtil2.log(TAG, "getView POSITION : " + position + "  picId  IS " + picId);
        if (TextUtils.equals(ADD_PIC_ACTION, picId)) {
            holder.image.setImageResource(R.drawable.camera_default);
        } else if (TextUtils.equals(AUTH_ATTENTION, picId)) {
            holder.image.setImageResource(R.drawable.photo_lock);
        } else {
            String smallImageUrl = CommonHelper.buildListImageUrl(picId);

            ImageLoaderHelper.getInstance(context).imageLoader.displayImage(smallImageUrl, holder.image,
                    ImageLoaderHelper.getDefaultOptions());

        }
        // A new click listener is attached on each bind because a recycled holder may now show a
        // different position. The listener field is read at click time, so setListener must be
        // called before the first click, and a later call takes effect for rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                listener.onImageClick(position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return picIds.size();
    }

    public static class PickImageHolder extends RecyclerView.ViewHolder {
        final View itemView;
        final ImageView image;

        public PickImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv_image_show);
        }
    }

    public interface OnImageClickListener {
        public void onImageClick(int position);
    }
}
