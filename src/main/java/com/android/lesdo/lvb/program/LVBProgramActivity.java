/*
 * Lists program entries in a RecyclerView backed by the programs list, which is fetched once in
 * onCreate with offset 0 and count 50. The anonymous adapter reads programs by position, so the
 * list is changed only on the main thread, and each change is followed by notifyDataSetChanged.
 * ProgramHolder.bind fills each row with the date and time, anchor name, title and avatar, and a
 * tap opens that anchor's audience room.
 */
package com.android.lesdo.lvb.program;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.lvb.model.LVBProgramBean;
import com.android.lesdo.lvb.protocal.LVBProgramProtocal;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The program list (funcID 40700): time, anchor and title of each program; a row opens the
 * anchor's room.
 */
public class LVBProgramActivity extends FragmentActivity {

    /**
     * Shared by the adapter and the response handler; because it is final, the adapter always
     * reads the same list instance.
     */
    private final List<LVBProgramBean.ProgramListEntity> programs = new ArrayList<>();
    private RecyclerView.Adapter<ProgramHolder> adapter;

    public static Intent newInstance(Context context) {
        return new Intent(context, LVBProgramActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.live_program_guide);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerDecoration(this));
        adapter = new RecyclerView.Adapter<ProgramHolder>() {
            @Override
            public ProgramHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ProgramHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_lvb_program, parent, false));
            }

            @Override
            public void onBindViewHolder(ProgramHolder holder, int position) {
                holder.bind(programs.get(position));
            }

            @Override
            public int getItemCount() {
                return programs.size();
            }
        };
        list.setAdapter(adapter);
        // A single request for up to 50 entries starting at offset 0; nothing in this screen asks
        // for later entries.
        RetrofitService.Companion.getInstance().getRetrofit().create(LVBProgramProtocal.API.class)
                .getLVBProgramList(new LVBProgramProtocal().setOffset(0).setCount(50).generateParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A non-zero result or a null list keeps what is shown, which on the first
                    // load is an empty list.
                    if (bean.getResult() == 0 && bean.getProgramList() != null) {
                        programs.clear();
                        programs.addAll(bean.getProgramList());
                        adapter.notifyDataSetChanged();
                    }
                }, Throwable::printStackTrace);
    }

    static class ProgramHolder extends RecyclerView.ViewHolder {
        ProgramHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs on every bind, so all views and the click target are reset when a holder is reused
         * for another entry.
         */
        void bind(final LVBProgramBean.ProgramListEntity program) {
            ((TextView) itemView.findViewById(R.id.tv_time))
                    .setText(program.getDateTime() + " " + program.getLiveTime());
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(program.getLiveUserName());
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(program.getLiveTitle());
            // The avatar URL is built from the entry's picture hash through
            // CommonHelper.buildAvatarUrl.
            ImageLoaderHelper.getInstance(null).imageLoader.displayImage(
                    CommonHelper.buildAvatarUrl(program.getUserPicIdMD5()),
                    (ImageView) itemView.findViewById(R.id.iv_pic));
            // The click listener captures this entry, so a recycled holder opens the room of the
            // entry it currently shows.
            itemView.setOnClickListener(v ->
                    AudienceActivity2.start(v.getContext(), program.getLiveUserId()));
        }
    }
}
