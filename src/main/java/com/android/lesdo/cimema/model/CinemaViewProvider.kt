/*
 * Shows movie list entries as RecyclerView rows through the multitype ItemViewProvider API. The
 * provider inflates movie_item, and onBindViewHolder hands each CinemaInfo.MovieListBean to the
 * ViewHolder. The ViewHolder loads the cover image, sets the name and introduction, picks a tag
 * drawable from filmType, and makes the row open the item's url. No state is kept between binds,
 * so each bind rewrites every view of the reused row.
 */
package com.android.lesdo.cimema.model

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.util.ApiClient
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.RoundImageView

import me.drakeet.multitype.ItemViewProvider

class CinemaViewProvider : ItemViewProvider<CinemaInfo.MovieListBean, CinemaViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // With a null root, the layout_ attributes on the root view of movie_item are not applied.
        val root = inflater.inflate(R.layout.movie_item, null)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: CinemaInfo.MovieListBean) {
        holder.onBindView(t)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(movieListBean: CinemaInfo.MovieListBean) {
            ImageLoaderHelper.getInstance(view.context)
                    .imageLoader
                    .displayImage(CommonHelper.buildCardUrlComma(movieListBean.coverPicIdMD5)
                            , view.findViewById<RoundImageView>(R.id.iv_movie_icon)
                            , ImageLoaderHelper.getDisplayOptions())
            view.findViewById<TextView>(R.id.tv_movie_name).setText(movieListBean.filmNameForList)
            view.findViewById<TextView>(R.id.iv_movie_des).setText(movieListBean.introduction)
            // filmType 1 and any unlisted value both show movie_tag_member, so filmType 0 gets the
            // member tag too.
            when (movieListBean.filmType) {
                1 -> view.findViewById<ImageView>(R.id.iv_movie_tag).setImageResource(R.drawable.movie_tag_member)
                2 -> view.findViewById<ImageView>(R.id.iv_movie_tag).setImageResource(R.drawable.movie_tag_rec)
                3 -> view.findViewById<ImageView>(R.id.iv_movie_tag).setImageResource(R.drawable.movie_tag_new)
                else -> view.findViewById<ImageView>(R.id.iv_movie_tag).setImageResource(R.drawable.movie_tag_member)
            }
            // The listener is replaced on every bind, so a recycled row opens the current item's
            // url and not an earlier one.
            view.setOnClickListener { ApiClient.handleUrl(view.context, movieListBean.url) }
        }
    }
}
