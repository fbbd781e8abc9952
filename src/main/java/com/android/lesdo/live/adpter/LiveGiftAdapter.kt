/*
 * Supplies the cells of one page of a live-room gift grid, taking each page's eight slots from one
 * full gift list. getCount asks colCount how many slots the current page holds, and getView maps
 * each slot to the absolute list index (page - 1) * 8 + position. Callers set page, selectPostion
 * and freeGiftNum on the adapter and then refresh it. getView reads those values to pick the
 * slice, mark the selected gift and show the free-gift count. Recycled cells keep their ViewHolder
 * in the view tag.
 */
package com.android.lesdo.live.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.model.GiftInfo.GiftListBean
import com.android.lesdo.live.view.LiveGiftRandomView
import com.android.lesdo.member.model.MemberInfoUtil
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.utilcode.util.StringUtils

/**
 *
 * 直播间礼物适配
 */
class LiveGiftAdapter : BaseAdapter {

    private var inflater: LayoutInflater? = null
    private var gifts: List<GiftListBean>? = null
    private val context: Context
     /**
      * This is the selected gift's absolute index in the full list, not a position within the
      * page. The list constructor sets it to -1, which matches no index.
      */
     var selectPostion: Int = 0
     var page: Int = 0
     /**
      * Shown as the remaining count on free gifts.
      */
     var freeGiftNum: Int = 0
     var freeGiftGiveNum: Int = 0

    /**
     * page is 1-based here, because getView subtracts one before multiplying by eight.
     */
    constructor(gifts: List<GiftListBean>, context: Context, page: Int) {
        this.gifts = gifts
        this.context = context
        this.inflater = LayoutInflater.from(context)
        this.page = page
        this.selectPostion = -1
    }

    constructor(context: Context) {
        this.context = context
        this.gifts = ArrayList()
        this.inflater = LayoutInflater.from(context)
    }

    /**
     * Returns 8 for every page before the last, and also for the last page when the total is a
     * multiple of 8; otherwise the last page gets the remainder. Example: 19 gifts make (19 - 1) /
     * 8 + 1 = 3 pages, so pages 1 and 2 hold 8 and page 3 holds 19 % 8 = 3. With 0 gifts the page
     * count is 1 and 0 % 8 == 0, so 8 slots are reported.
     */
    private fun colCount(page: Int, count: Int): Int {
        return if (page < (count - 1) / 8 + 1 || count % 8 == 0) {
            8
        } else count % 8
    }

    override fun getCount(): Int {
        return if (null != gifts) {
            colCount(page, gifts!!.size)
        } else 0
    }

    override fun getItem(position: Int): Any {
        return gifts!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        //结果视图
        var result: View? = null
        //视图持有对象
        var holder: ViewHolder

        //不存在视图
        if (null == convertView) {
            //生成视图
            result = inflater!!.inflate(R.layout.item_live_gift, null)
            //生成视图对象
            holder = ViewHolder()
            //装载内容
            holder.root = result.findViewById(R.id.root)
            holder.title = result.findViewById<View>(R.id.title) as TextView
            holder.image = result.findViewById<View>(R.id.image) as LiveGiftRandomView
            holder.iv_check = result.findViewById<View>(R.id.iv_check) as ImageView
            holder.tv_gift_price = result.findViewById<View>(R.id.tv_gift_price) as TextView
            holder.rel_is_continue = result.findViewById<View>(R.id.rel_is_continue) as RelativeLayout
            holder.iv_iscontinue = result.findViewById<View>(R.id.iv_iscontinue) as ImageView
            holder.iv_gift_activity = result.findViewById<View>(R.id.iv_gift_activity) as ImageView

            //保存
            result.tag = holder
        } else {
            //存在对象
            result = convertView
            // Reuses the holder stored by the inflate branch, so the child views are looked up
            // only once per cell view.
            holder = convertView.tag as ViewHolder
        }

        //礼物下标
        val index = (page - 1) * 8 + position

        // For page 2, position 3 the index is (2 - 1) * 8 + 3 = 11, and that is the value compared
        // with selectPostion. Both branches set visibility because a recycled convertView can
        // still hold another gift's state. INVISIBLE keeps the frame's layout space on unselected
        // cells.
        if (selectPostion == index) {
            holder.iv_check!!.visibility = View.GONE
            holder.rel_is_continue!!.visibility = View.VISIBLE
        } else {
            holder.iv_check!!.visibility = View.GONE
            holder.rel_is_continue!!.visibility = View.INVISIBLE
        }

        // An empty list yields a blank bean, which fills the eight slots that colCount reports for
        // zero gifts.
        val bean = if (!gifts!!.isEmpty()) gifts!![index] else GiftListBean()

        // Only one badge is shown, chosen in this order: VIP, discount, free, continuous,
        // animation. A gift with none of these flags hides the badge.
        if (bean.isVipGift == 1) {
            holder.iv_iscontinue!!.visibility = View.VISIBLE
            holder.iv_iscontinue!!.setImageResource(R.drawable.gift_vip_gift)
        } else if (bean.isDiscount == 1) {
            holder.iv_iscontinue!!.visibility = View.VISIBLE
            holder.iv_iscontinue!!.setImageResource(R.drawable.gift_discount)
        } else if (bean.isFree == 1) {
            holder.iv_iscontinue!!.visibility = View.VISIBLE
            holder.iv_iscontinue!!.setImageResource(R.drawable.gift_free)
        } else if (bean.isContinuity == 1) {
            holder.iv_iscontinue!!.visibility = View.VISIBLE
            holder.iv_iscontinue!!.setImageResource(R.drawable.gift_continue)
        } else if (bean.isAnimation == 1) {
            holder.iv_iscontinue!!.visibility = View.VISIBLE
            holder.iv_iscontinue!!.setImageResource(R.drawable.gift_animation)
        } else {
            holder.iv_iscontinue!!.visibility = View.GONE
        }

        // INVISIBLE rather than GONE keeps the cell layout the same whether or not an activity
        // icon is present.
        if (!StringUtils.isEmpty(bean.giftActivityIcon)) {
            holder.iv_gift_activity!!.visibility = View.VISIBLE
            ImageLoader.displayImage(CommonUtil.getImageUrl(bean.giftActivityIcon),
                    holder.iv_gift_activity!!)
        } else {
            holder.iv_gift_activity!!.visibility = View.INVISIBLE
        }

        //赋值
        holder.title!!.text = bean.giftName
        //注册点击发送事件
        holder.image?.registerOnClickSendBtn(bean.giftId)
        //根据礼物数据更新UI
        holder.image?.updateGiftUI(bean)

        holder.tv_gift_price!!.text = if (!gifts!!.isEmpty()) gifts!![index].giftPrice.toString() + " 乐豆" else ""

        // This decides the final price text. A VIP gift shows the level limit when the member's
        // level is below 10. A free gift shows freeGiftNum. Every other gift shows its price in
        // 乐豆.
        if (bean.isVipGift == 1 && MemberInfoUtil.getInstance().getMemberVipInfo().userLevel < 10) {
            holder.tv_gift_price!!.text = "仅限LV10以上"
        } else if (bean.isFree == 1) {
            holder.tv_gift_price!!.text = "剩余" + freeGiftNum + "个"
        } else {
            holder.tv_gift_price!!.text = if (!gifts!!.isEmpty()) gifts!![index].giftPrice.toString() + " 乐豆" else ""
        }

        return result!!
    }

    /**
     * The views of one gift cell.
     */
    class ViewHolder {
        var root: View? = null
        var title: TextView? = null
        var image: LiveGiftRandomView? = null
        var iv_check: ImageView? = null
        var tv_gift_price: TextView? = null
        var rel_is_continue: RelativeLayout? = null
        var iv_iscontinue: ImageView? = null
        var iv_gift_activity: ImageView? = null
    }
}
