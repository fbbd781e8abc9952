/*
 * Fetches a stage's photo ids through VideoStageService and shows them as a three-column grid of
 * square, cropped images. pids is the one list behind the adapter, the click handler and the
 * full-screen viewer. The reply refills it in place, then notifies the adapter. Tapping a cell
 * opens SocialCardPhotoShowActivity on the whole list, starting at that photo.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.video.model.VideoStageItem;
import com.android.lesdo.video.protocol.VideoStageService;

import java.util.ArrayList;

/** All stage photos of a film (extras "stageId", "title") in a grid; a photo opens full screen. */
public class ComVideoStagePicsActivity extends BaseActivity {

    /**
     * Filled only by the service reply; until then the grid has no cells.
     */
    private final ArrayList<String> pids = new ArrayList<>();

    public static Intent createIntent(Context context, String stageId, String title) {
        Intent intent = new Intent(context, ComVideoStagePicsActivity.class);
        intent.putExtra("stageId", stageId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_title);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Each cell is a square a third of the screen wide: on a screen 1080 pixels wide,
                // 1080 / 3 gives 360 by 360.
                int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
                image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The holder keeps nothing beyond its view, so an empty anonymous subclass is
                // enough.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final String pid = pids.get(position);
                ImageLoaderHelper.getInstance(ComVideoStagePicsActivity.this).imageLoader
                        .displayImage(CommonHelper.buildListImageUrl(pid), (ImageView) holder.itemView);
                // The listener is set again on every bind, so a recycled cell opens the photo it
                // now shows, not the one it was first bound to.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ComVideoStagePicsActivity.this, SocialCardPhotoShowActivity.class);
                        // The viewer gets the whole list, its size and the tapped id, so it starts
                        // at this photo and can move through the rest; isMain is passed as false.
                        intent.putExtra("size", pids.size());
                        intent.putStringArrayListExtra("pids", pids);
                        intent.putExtra("currentpid", pid);
                        intent.putExtra("isMain", false);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return pids.size();
            }
        };
        list.setAdapter(adapter);
        new VideoStageService(getIntent().getStringExtra("stageId")).enqueue(new CallBack1<VideoStageItem>() {
            @Override
            public void onSuccess(VideoStageItem item) {
                // A null reply or a null photo list leaves the grid as it was.
                if (item == null || item.getStagePicList() == null) {
                    return;
                }
                // Cleared first so that a later reply replaces the ids instead of adding to them;
                // each id is the one getStagePicIdMD5 returns, which is also what
                // buildListImageUrl is given.
                pids.clear();
                for (VideoStageItem.StagePicListBean bean : item.getStagePicList()) {
                    pids.add(bean.getStagePicIdMD5());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onError(int errorCode, String message) {
                // Errors leave the grid as it is.
                return false;
            }
        });
    }
}
