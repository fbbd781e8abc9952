package com.android.lesdo.cimema.model;

import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.domain.newcard.CommunityInfo;
import com.android.lesdo.live.model.ReusltInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of queryCinema: the cinema page's banners and one page of films.
 */
public class CinemaInfo extends ReusltInfo {

    private List<BannerInfo> bannerList = new ArrayList<BannerInfo>();
    private ArrayList<MovieListBean> movieList = new ArrayList<MovieListBean>();

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public ArrayList<MovieListBean> getMovieList() {
        return movieList;
    }

    /**
     * A film row; the same fields as the community page's film entries.
     */
    public static class MovieListBean extends CommunityInfo.MovieListBean {
    }
}
