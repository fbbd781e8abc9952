package com.android.lesdo.live.provider

import android.content.Intent
import android.content.SharedPreferences
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.live.LVBNewProgramActivity
import com.android.lesdo.live.LiveRankActivity
import com.android.lesdo.lvb.model.LVBBean
import com.android.lesdo.lvb.model.LiveRankBanner
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.LogUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import com.android.lesdo.view.UPMarqueeView

import me.drakeet.multitype.ItemViewProvider

class LiveRankBannerProvider : ItemViewProvider<LiveRankBanner, LiveRankBannerProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // With a null parent, the root's layout_* attributes are not applied.
        val view = inflater.inflate(R.layout.live_list_rank_banner, null)
        return ViewHolder(view);
    }

    override fun onBindViewHolder(holder: ViewHolder, t: LiveRankBanner) {
        // The click listener is set first, then the red dot is set from the stored read time.
        holder.onBindView(t)
        holder.checkLiveHasNew()
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        var views = ArrayList<View>()
        /**
         * Private prefs file shared with other readers of the "lesdo" name. It is read on every
         * bind for the last-seen time.
         */
        var sp: SharedPreferences = view.context.getSharedPreferences("lesdo", 0)!!

        fun onBindView(liveBanner: LiveRankBanner) {
            view.findViewById<RelativeLayout>(R.id.rel_list_live)
                    .setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        // The stored time and the session time get one shared value so that
                        // checkLiveHasNew sees them equal on the next bind.
                        sp.edit().putLong("unReadLiveNotice", currentTimeMillis).apply()
                        UserSession.getInstance(null).lastUpdate = currentTimeMillis
                        LVBNewProgramActivity.newInstance(view.context)
                        val view1 = view.findViewById<ImageView>(R.id.iv_live_hasnew)
                        view1.visibility = View.GONE

                    }
            setData("http://media.example/h5/live-list/app/index.html", liveBanner.srcollLiveTopList)
        }


        fun setData(url: String, srcollLiveTopList: List<LVBBean.SrcollLiveTopListBean>) {

            initRankViews(srcollLiveTopList)
            view.findViewById<UPMarqueeView>(R.id.rel_list_top)
                    .setViews(views)
        }


        /**
         * 加载图片
         */
        fun loadImage(moreView: View, imageView: ImageView, list: List<String>, i: Int) {
            //如果 下标没有越界并有图片，直接显示
            if (i < list.size && !TextUtils.isEmpty(list[i])) {
                val s = list[i]
                ImageLoaderHelper.getInstance(null).imageLoader.displayImage(CommonHelper.buildAvatarUrl(s), imageView, ImageLoaderHelper.getDisplayOptions())
            } else {
                // Only reached when slot i is out of range or empty. Hides the containers with no
                // avatar. With one avatar, index 0 fills the third slot and only that container
                // stays visible. Sizes above 2 match no branch and leave visibility unchanged.
                when (list.size) {
                    0 -> {

                        moreView.findViewById<RelativeLayout>(R.id.iv_live_3).visibility = View.GONE
                        moreView.findViewById<RelativeLayout>(R.id.iv_list_live_2).visibility = View.GONE
                        moreView.findViewById<RelativeLayout>(R.id.iv_list_live_1).visibility = View.GONE

                    }
                    1 -> {
                        moreView.findViewById<RelativeLayout>(R.id.iv_live_3).visibility = View.VISIBLE
                        moreView.findViewById<RelativeLayout>(R.id.iv_list_live_2).visibility = View.GONE
                        moreView.findViewById<RelativeLayout>(R.id.iv_list_live_1).visibility = View.GONE

                    }
                    2 -> {
                        moreView.findViewById<RelativeLayout>(R.id.iv_live_3).visibility = View.VISIBLE
                        moreView.findViewById<RelativeLayout>(R.id.iv_list_live_2).visibility = View.VISIBLE
                        moreView.findViewById<RelativeLayout>(R.id.iv_list_live_1).visibility = View.GONE
                    }
                }
            }
        }


        private fun initRankViews(srcollLiveTopList: List<LVBBean.SrcollLiveTopListBean>) {
            // A recycled holder is bound again, so old pages are dropped before new ones are
            // added.
            views.clear()
            for (i in srcollLiveTopList.indices) {
                // Builds one marquee page per list entry. An empty list yields no pages.
                val moreView = LayoutInflater.from(view.context).inflate(R.layout.banner_item_view, null)
                moreView.findViewById<RelativeLayout>(R.id.rl_banner).setOnClickListener(View.OnClickListener {
                    var type: Int? = null
                    val tabName = srcollLiveTopList[i].text

                    if (tabName == view.context.getString(R.string.live_live_rank_day_hot)) {

                        type = 0
                    } else if (tabName == view.context.getString(R.string.live_live_rank_week_hot)) {
                        type = 1
                    } else if (tabName == view.context.getString(R.string.live_live_rank_day_charm)) {
                        type = 2
                    } else if (tabName == view.context.getString(R.string.live_live_rank_week_charm)) {
                        type = 3
                    } else if (tabName == view.context.getString(R.string.live_live_rank_day_wealth)) {
                        type = 4
                    } else if (tabName == view.context.getString(R.string.live_live_rank_week_wealth)) {
                        type = 5
                    }
                    val intent = Intent(view.context, LiveRankActivity::class.java)
                    intent.putExtra("type", type ?: 0)
                    view.context.startActivity(intent)


                })
                val rank = moreView.findViewById<TextView>(R.id.tv_hot_tab)
                rank.text = srcollLiveTopList[i].text
                val liveRooms = srcollLiveTopList[i]?.liveUsersMD5

                if (srcollLiveTopList.size != 0) {

                    if (liveRooms != null) {

                        //设置图片
                        val iv1 = moreView.findViewById<CircleCardImageView>(R.id.iv_live_list_1)
                        // Slots are filled in reverse: the first view takes index 2 and the third
                        // takes index 0, so a short list fills from the third slot.
                        loadImage(moreView, iv1, liveRooms, 2)
                        val iv2 = moreView.findViewById<CircleCardImageView>(R.id.iv_live_list_2)

                        loadImage(moreView, iv2, liveRooms, 1)
                        val iv3 = moreView.findViewById<CircleCardImageView>(R.id.iv_live_list_3)

                        loadImage(moreView, iv3, liveRooms, 0)
                    }
                }
                views.add(moreView)
            }
        }

        /**
         * 显示新节目提醒小红点
         */
        fun checkLiveHasNew() {
            var old: Long = 0
            try {
                // Defaults to 0, so if the read fails, any positive session time counts as newer
                // and the dot shows.
                old = sp.getLong("unReadLiveNotice", 0)
                LogUtil.d("UserUtil.getInstance(null).unReadLiveNotice" + UserSession.getInstance(null).lastUpdate)
                LogUtil.d("old" + old)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Strictly greater: the click handler writes the same millis to both sides, so after a
            // click they are equal and the dot stays hidden.
            if (UserSession.getInstance(null).lastUpdate > old) {
                view.findViewById<ImageView>(R.id.iv_live_hasnew).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.iv_live_hasnew).visibility = View.GONE
            }
        }
    }
}
