/*
 * Fetches a film's details through VideoService using the "filmId" extra and fills the title and
 * four lists from that one reply: features, stage photos, actors and interviews. The features,
 * actors and interviews lists get the film title along with their items. The stage photos get a
 * fixed label instead, plus the film id for their "more" action. Nothing is filled until the reply
 * arrives.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.video.model.VideoItem;
import com.android.lesdo.video.protocol.VideoService;
import com.android.lesdo.video.videoitem.ActorsVideoListView;
import com.android.lesdo.video.videoitem.FeaturesVideoListView;
import com.android.lesdo.video.videoitem.ImageVideoListView;
import com.android.lesdo.video.videoitem.InterviewVideoListView;

/** A film's page (extra "filmId"): its videos, stage photos, actors and interviews. */
public class ComVideoActivity extends BaseActivity {

    public static Intent startComVideoActivity(Context context, String filmId) {
        Intent intent = new Intent(context, ComVideoActivity.class);
        intent.putExtra("filmId", filmId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_video);
        final String filmId = getIntent().getStringExtra("filmId");
        // filmId is final so the callback can pass it to the stage photo list.
        new VideoService(filmId).enqueue(new CallBack1<VideoItem>() {
            @Override
            public void onSuccess(VideoItem item) {
                // A null reply leaves the title unset and every list empty.
                if (item == null) {
                    return;
                }
                ((TextView) findViewById(R.id.tv_title)).setText(item.getTitle());
                ((FeaturesVideoListView) findViewById(R.id.video_features)).bindData(item.getFeatureList(), item.getTitle());
                ImageVideoListView stagePics = (ImageVideoListView) findViewById(R.id.video_stage_pics);
                stagePics.bindData(item.getStagePicIdsInfoMD5(), getString(R.string.film_stage_pics));
                stagePics.setMoreClickListener(filmId);
                ((ActorsVideoListView) findViewById(R.id.video_actors)).bindData(item.getActorsInfo(), item.getTitle());
                ((InterviewVideoListView) findViewById(R.id.video_interviews)).bindData(item.getInterviewList(), item.getTitle());
            }

            // Errors change nothing on screen; false is returned to the service.
            @Override
            public boolean onError(int errorCode, String message) {
                return false;
            }
        });
    }
}
