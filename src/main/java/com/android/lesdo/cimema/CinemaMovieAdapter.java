/*
 * Turns a CinemaInfo movie list into rows with one header in front and one footer at the end, so
 * row positions are shifted by one against the list. getItemCount, getItemViewType and getItem
 * share that layout: position 0 is the header, the last position is the footer, and each position
 * between maps to movie index position minus one. getView builds each row the ListView way. It
 * reuses a MovieViewHolder kept in the row's tag, fills the cover image, texts and a type badge,
 * and sets a click that opens the movie's URL. setCinemaInfo swaps the data and calls
 * notifyDataSetChanged, while setHeaderView only stores the view that the header position returns.
 */
package com.android.lesdo.cimema;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.cimema.model.CinemaInfo;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

@Deprecated
public class CinemaMovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType and switched on in getView.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_HEADER = 1;
    static final int TYPE_FOOTER = 2;
    private static final String TAG = CinemaMovieAdapter.class.getSimpleName();

    private final Context context;

    private final DisplayMetrics displayMetrics;
    private View headerView;

    /**
     * Source of all rows; while it is null, getItemCount reports 0.
     */
    private CinemaInfo cinemaInfo;

    public CinemaMovieAdapter(Context context, CinemaInfo cinemaInfo) {
        this.context = context;
        this.cinemaInfo = cinemaInfo;

        // The cast below needs context to be an Activity; any other Context throws
        // ClassCastException here.
        displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public void setCinemaInfo(CinemaInfo cinemaInfo) {
        this.cinemaInfo = cinemaInfo;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered; getView reads this field when it builds the header row.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Caches the views of one movie_item row so a reused row skips the findViewById lookups.
     */
    static class MovieViewHolder {

        final ImageView icon;
        final ImageView tag;
        final TextView name;
        final TextView description;
        final ImageView top;
        final TextView headName;

        public MovieViewHolder(View view) {
            icon = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_movie_icon);
            tag = (ImageView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_movie_tag);
            top = (ImageView) view.findViewById(R.id.iv_movie_top);

            name = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.tv_movie_name);
            description = (TextView) view.findViewById(com.lesdo.sns.playstore.R.id.iv_movie_des);
            headName = (TextView) view.findViewById(R.id.head_name);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return TYPE_HEADER;
        }
        // Checked after position 0, so with an empty movie list (count 2) position 0 stays the
        // header and position 1 is the footer.
        if (position == (getItemCount() - 1)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public Object getItem(int location) {
        // Undoes the header offset, so position 1 reads movie 0. Valid only for positions 1 to
        // size; the header or footer position would ask List.get for index -1 or size.
        return cinemaInfo.getMovieList().get(location - 1);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: 3 movies give 5 positions: 0 is the header, 1 to 3 are movies and 4 is the
        // footer.
        return cinemaInfo == null ? 0 : cinemaInfo.getMovieList().size() + 2;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM: {
                MovieViewHolder holder;
                // A row is reused only if its tag holds a MovieViewHolder; anything else,
                // including a null view, is replaced by a freshly inflated movie_item.
                if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof MovieViewHolder) {
                    holder = (MovieViewHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.movie_item, null, false);
                    holder = new MovieViewHolder(convertView);
                    convertView.setTag(holder);
                }

                // Only the first movie row (position 1) shows headName; other rows hide it so a
                // reused row does not keep it visible.
                if (position - 1 == 0) {
                    holder.headName.setVisibility(View.VISIBLE);
                } else {
                    holder.headName.setVisibility(View.GONE);
                }

                // This listener only records the click through NBSEventTraceEngine and takes no
                // other action.
                holder.headName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                final CinemaInfo.MovieListBean movie = (CinemaInfo.MovieListBean) getItem(position);

                ImageLoaderHelper.getInstance(context).imageLoader.displayImage
                        (CommonHelper.buildCardUrlComma(movie.getCoverPicIdMD5()), holder.icon, ImageLoaderHelper.getDefaultOptions());


                holder.description.setText(movie.getIntroduction());

                holder.name.setText(movie.getFilmNameForList());

                // Film types other than 1 to 4 leave the badge image as it is, so a reused row
                // keeps whatever badge it showed before.
                switch (movie.getFilmType()) {
                    case 1://会员
                        holder.tag.setImageResource(R.drawable.movie_tag_member);
                        break;
                    case 2://推荐
                        holder.tag.setImageResource(R.drawable.movie_tag_rec);
                        break;
                    case 3://最新
                        holder.tag.setImageResource(R.drawable.movie_tag_new);
                        break;
                    case 4://预售
                        holder.tag.setImageResource(R.drawable.movie_tag_pre);
                        break;
                }
                // Set again on every bind so a reused row opens the URL of the movie now bound,
                // not the one it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        ApiClient.openShareWebPage(context, movie.getUrl());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                break;
            }
            case TYPE_HEADER: {

                // Returns the stored header as it is, or null if setHeaderView was never called.
                convertView = headerView;
                break;
            }
            case TYPE_FOOTER: {

                // The footer is inflated fresh each time; convertView is not reused for it.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lvb_foot_view, null);

               ((ImageView)convertView.findViewById(android.support.v4.R.id.icon)).setImageResource(R.drawable.movie_footer);

                TextView footerText = (TextView) convertView.findViewById(com.lesdo.sns.playstore.R.id.content);

                footerText.setPadding(10, 10, 0, 0);
                footerText.setText("更多作品，陆续登陆...");
                break;
            }
        }

        return convertView;
    }


}
