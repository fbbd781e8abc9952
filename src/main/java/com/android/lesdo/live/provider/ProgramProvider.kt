/*
 * Binds each live menu bean to a row that shows an icon, a title, a horizontally scrolling list of
 * cards and a more button. The multitype adapter calls onCreateViewHolder to inflate the row and
 * then onBindViewHolder, which hands the bean to ViewHolder.onBindView. That method builds a fresh
 * nested adapter over the bean's menuInfos, and ProgramCardProvider renders each card in it.
 * Tapping the more button opens TalentAnchorActivity for the bean's liveMenuType.
 */
package com.android.lesdo.live.provider

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.live.TalentAnchorActivity
import com.android.lesdo.live.model.GetNewProgramListInfo
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.view.ChildRecyclerView
import com.android.lesdo.view.LiveFindTypeItemDecoration

import me.drakeet.multitype.ItemViewProvider
import me.drakeet.multitype.MultiTypeAdapter
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class ProgramProvider: ItemViewProvider<GetNewProgramListInfo.LiveMenusBean, ProgramProvider.ViewHolder>() {
    private val cacheItem = SparseBooleanArray()


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_talent_provider, parent, false)
        return ViewHolder(view)
    }

    fun clearCache() {
        cacheItem.clear()
    }

    override fun onBindViewHolder(holder: ViewHolder, bean: GetNewProgramListInfo.LiveMenusBean) {
        holder.onBindView(bean)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Captured once, when the holder is created, from the drawable the layout itself supplies,
         * so a recycled row that showed the NEW icon for type 2 can be put back to the layout
         * default on its next bind.
         */
        private val defaultIcon = view.findViewById<ImageView>(R.id.iv_item_icon).drawable

        fun onBindView(item:GetNewProgramListInfo.LiveMenusBean) {

            // 新鲜才艺的图标右上角是一个 NEW
            if (item.liveMenuType == 2) {
                view.findViewById<ImageView>(R.id.iv_item_icon).setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_talent_new))
            } else {
                view.findViewById<ImageView>(R.id.iv_item_icon).setImageDrawable(defaultIcon)
            }
            view.findViewById<TextView>(R.id.iv_item_title).text = item.liveMenuDesc
            // A new adapter is built on every bind, so the nested list shows this bean's menuInfos
            // and not those of the bean the recycled row held before; ProgramCardProvider renders
            // each MenuInfosBeanX card.
            val adapter = MultiTypeAdapter(item.menuInfos)
            adapter.applyGlobalMultiTypePool()
            adapter.register(GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX::class.java, ProgramCardProvider())
            view.findViewById<ChildRecyclerView>(R.id.rl_card).layoutManager = LinearLayoutManager(view.context,
                    LinearLayoutManager.HORIZONTAL, false)
            view.findViewById<ChildRecyclerView>(R.id.rl_card).addItemDecoration(LiveFindTypeItemDecoration(1,
                    CommonUtil.dpToPx(view.context, 20).toFloat()))
            view.findViewById<ChildRecyclerView>(R.id.rl_card).adapter = adapter
            OverScrollDecoratorHelper.setUpOverScroll(view.findViewById<ChildRecyclerView>(R.id.rl_card), 1)
            view.findViewById<TextView>(R.id.tv_more).setOnClickListener(object :View.OnClickListener {
                override fun onClick(view: View) {
                    // this@ViewHolder is needed because the click parameter, also named view,
                    // shadows the holder's view; the item captured at bind time supplies the
                    // liveMenuType passed into TalentAnchorActivity's launch intent.
                    this@ViewHolder.view.context.startActivity(TalentAnchorActivity.getLaunchIntent(this@ViewHolder.view.context, item.liveMenuType))
                }
            })
        }
    }


}
