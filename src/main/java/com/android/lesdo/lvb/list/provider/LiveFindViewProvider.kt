/*
 * Renders one category section of the live find list. A section has a header with a title and an
 * icon, a horizontal ChildRecyclerView of LiveFindCardViewProvider cards, and a "more" link that
 * opens LiveFindTypeListActivity for the category type. bindViewHolder checks cacheItem, keyed by
 * adapter position, together with the holder's boundItem. A section is rebuilt only when its
 * position has not been bound yet or the holder now carries a different object. clearCache empties
 * the positions so every later bind redoes the work. startPosition marks the one section that
 * loses its top margin and divider, and isAnchor is passed through to the launched list screen.
 */
package com.android.lesdo.lvb.list.provider

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.lvb.list.LiveFindTypeListActivity
import com.android.lesdo.lvb.model.LiveFindBean
import com.android.lesdo.lvb.model.LiveInfoList
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.ChildRecyclerView
import com.android.lesdo.view.LiveFindTypeItemDecoration

import me.drakeet.multitype.ItemViewProvider
import me.drakeet.multitype.MultiTypeAdapter
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class LiveFindViewProvider(startPosition: Int,private val isAnchor:Boolean) : ItemViewProvider<LiveFindBean.AllTypeLiveInfo, LiveFindViewProvider.ViewHolder>() {
     private val startPosition=startPosition;
    override fun onBindViewHolder(holder: ViewHolder, t: LiveFindBean.AllTypeLiveInfo) {
        bindViewHolder(holder,t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder = inflateViewHolder(inflater,parent)

    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_find, parent, false)
        return ViewHolder(view)
    }

    /**
     * Tracks adapter positions already bound. A marked position is skipped on later binds only
     * while its holder still shows the same category.
     */
    private val cacheItem = SparseBooleanArray()
    /**
     * Forgets every bound position. Afterwards, each holder rebinds on its next onBindViewHolder,
     * even if it still carries the same item.
     */
    fun clearCache(){
        cacheItem.clear()
    }
    protected fun bindViewHolder(holder: ViewHolder, t: LiveFindBean.AllTypeLiveInfo) {
            // This is an identity check. If position 3 is bound once and then bound again to the
            // same holder with the same object, the bind is skipped. A new holder, or one that
            // held another object, rebinds. A new object that is merely equal also rebinds.
            if(!cacheItem.get(holder.adapterPosition) || holder.boundItem !== t){//如果未缓存过
                // The position is marked and the item remembered before onBindView runs, so the
                // skip check always compares against the last full bind.
                cacheItem.put(holder.adapterPosition,true)
                holder.boundItem = t
                holder.onBindView(t, holder.adapterPosition,startPosition,isAnchor)
            }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view =view
        /**
         * Stores the object from the last full bind, so the provider can tell a recycled holder
         * from an unchanged one.
         */
        var boundItem: LiveFindBean.AllTypeLiveInfo? = null
        /**
         * Item decorations accumulate on a RecyclerView. Without this guard, each full rebind
         * would add another spacing decoration to the same card list.
         */
        private var decorationAdded = false
        fun onBindView(item: LiveFindBean.AllTypeLiveInfo,pos:Int,startPosition:Int,isAnchor:Boolean) {
            //判断第一个view去掉间距
            val view_header_iv = view.findViewById<LinearLayout>(R.id.ll_header);
            val params = view_header_iv.getLayoutParams() as LinearLayout.LayoutParams
            // Example: with startPosition 0, the section at position 0 gets a top margin of 0 and
            // a hidden divider. The section at position 1 gets 18dp of margin and a visible
            // divider.
            if (pos == startPosition) {
                params.topMargin = 0
                val view_header_end = view.findViewById<View>(R.id.view_item_decoration);
                view_header_end.visibility=View.GONE
            } else {
                params.topMargin = CommonHelper.dpToPx(view.context, 18)
                val view_header_end = view.findViewById<View>(R.id.view_item_decoration);
                view_header_end.visibility=View.VISIBLE
            }

            val iv_title = view.findViewById<TextView>(R.id.iv_item_title)
             iv_title.setText(item.queryTitle)
            val view_icon = view.findViewById<ImageView>(R.id.iv_item_icon)
            // When there is no icon, the pending load is cancelled first, so a late load for a
            // previous item cannot fill the view after it is cleared.
            if(!TextUtils.isEmpty(item.queryIconMD5)){
                ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildCardUrl(item.queryIconMD5),
                        view_icon,
                        ImageLoaderHelper.getInstance(view.context).options)
            } else {
                ImageLoaderHelper.getInstance(view.context).imageLoader.cancelDisplayTask(view_icon)
                view_icon.setImageDrawable(null)
            }

            //横向内部列表
            val itemsTmp = MultiTypeAdapter(item.liveInfoList);
             // A fresh adapter over item.liveInfoList is built on every full bind. It takes the
             // global type pool, then registers the card provider so LiveInfoList entries render
             // as cards.
             itemsTmp.applyGlobalMultiTypePool();
             itemsTmp.register(LiveInfoList::class.java, LiveFindCardViewProvider());
            val rl_card = view.findViewById<ChildRecyclerView>(R.id.rl_card);
             // The layout manager is replaced on every full bind and keeps the inner list
             // horizontal and not reversed.
             rl_card.setLayoutManager(LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false));
            val view_content_recy = view.findViewById<ChildRecyclerView>(R.id.rl_card);
            if (!decorationAdded) {
                view_content_recy.addItemDecoration(LiveFindTypeItemDecoration(1, CommonHelper.dpToPx(view.context,2).toFloat()))
                decorationAdded = true
            }
             // Setting the new adapter swaps the inner list over to this section's cards, dropping
             // the cards of whatever section the holder showed before.
             rl_card.setAdapter(itemsTmp);

            val iv_card = view.findViewById<ChildRecyclerView>(R.id.rl_card);
            OverScrollDecoratorHelper.setUpOverScroll(iv_card, 1)
            val more = view.findViewById<TextView>(R.id.tv_more)
             // The listener captures item.type, queryTitle and isAnchor from this bind. Skipped
             // binds keep it, which is consistent because they happen only when boundItem is the
             // same object.
             more.setOnClickListener(object : View.OnClickListener{
                 override fun onClick(v: View?) {
                     view.context.startActivity(LiveFindTypeListActivity.getLaunchIntent(view.context,item.type,item.queryTitle,isAnchor))
                 }
             })
        }

    }
}
