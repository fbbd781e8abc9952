/*
 * Pages horizontally through movie entries, each page showing a rounded cover image and the
 * entry's name. getCount repeats the list twenty times, and instantiateItem takes the position
 * modulo the list size, so page n shows entry n % size. Each page is inflated fresh, added to the
 * container and returned as its own key, which isViewFromObject and destroyItem rely on.
 */
package com.android.lesdo.adapter.card;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ComVideoActivity;
import com.android.lesdo.domain.newcard.CommunityInfo;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.RoundImageView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding.view.RxView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class HoriViewoAdapter extends PagerAdapter {
    final Context mContext;
    List<CommunityInfo.MovieListBean> mMovieListBeen;

    public HoriViewoAdapter(Context context, List<CommunityInfo.MovieListBean> movieListBeen) {
        mContext = context;
        mMovieListBeen = movieListBeen;
    }

    // the list is repeated so the pager can keep scrolling in a loop
    @Override
    public int getCount() {
        // Example: 3 entries give 60 pages, and an empty list gives 0.
        return mMovieListBeen.size() * 20;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 entries, page 7 shows entry 7 % 3 = 1.
        int npos = position % mMovieListBeen.size();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_item_hotnew_movie_hori_pager, null);
        RoundImageView iv = (RoundImageView) itemView.findViewById(R.id.icon);
        iv.setRectAdius(10);
        TextView tv = (TextView) itemView.findViewById(R.id.content);
        tv.setVisibility(View.VISIBLE);
        CommunityInfo.MovieListBean obtainHotNewMovieModel = mMovieListBeen.get(npos);
        // The cover URL is built from the entry's MD5 cover id.
        ImageLoaderHelper.getInstance(mContext).imageLoader.displayImage(CommonHelper.buildCardUrlComma(obtainHotNewMovieModel.getCoverPicIdMD5()), iv, ImageLoaderHelper.getDefaultOptions());
        setItemOnClickListner(iv,obtainHotNewMovieModel);
        tv.setText(obtainHotNewMovieModel.getName());
        // The page is added to the container before being returned, as PagerAdapter expects of
        // instantiateItem.
        container.addView(itemView);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.handleUrl(mContext,obtainHotNewMovieModel.getUrl());
            }
        });
        return itemView;
    }

    /**
     * Subscribes through RxView to clicks on the image, observed on the main thread. Each emitted
     * click starts ComVideoActivity with the entry's name, and an error is printed with its stack
     * trace.
     */
    private void setItemOnClickListner(ImageView iv, final CommunityInfo.MovieListBean obtainHotNewMovieModel) {
        RxView.clicks(iv).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Void c) {
                ComVideoActivity.startComVideoActivity(mContext, obtainHotNewMovieModel.getName());
            }
        });
    }

    /**
     * The object is the view returned by instantiateItem, so it can be cast and removed directly.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
