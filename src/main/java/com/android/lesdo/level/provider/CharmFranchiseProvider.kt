/*
 * Renders one level privilege entry per list row for a multitype RecyclerView adapter: the
 * provider inflates the row layout and hands each bound item to its ViewHolder together with the
 * click listener given at construction. The holder fills in the icon, name and bottom text, and
 * shows either a claim button or the level label depending on the item's isGet flag. Tapping the
 * icon or name opens a privilege dialog. Tapping the claim button notifies the listener, then
 * requests the privilege over the network and swaps the button for the label when the server
 * reports success.
 */
package com.android.lesdo.level.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.data.LivePrivilegeRequest
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.level.model.LivePrivilegeInfo
import com.android.lesdo.level.model.UserLiveLevelDetailInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.ImageLoader
import me.drakeet.multitype.ItemViewProvider
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CharmFranchiseProvider(val mOnItemClickListener: OnItemClickListener) :
        ItemViewProvider<UserLiveLevelDetailInfo.LevelPrivilegeDataBean, CharmFranchiseProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: UserLiveLevelDetailInfo.LevelPrivilegeDataBean) {
        holder.onBindView(item, mOnItemClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view: View = inflater.inflate(R.layout.item_charm_franchise, parent, false)
        return ViewHolder(view = view)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        private var mSubscription: Subscription? = null

        fun onBindView(item: UserLiveLevelDetailInfo.LevelPrivilegeDataBean,
                       mOnItemClickListener: OnItemClickListener) {
            // Rows are recycled, so a request left over from the previous item is cancelled before
            // rebinding. Otherwise its late response could hide the button on whichever item now
            // occupies this row.
            mSubscription?.unsubscribe()
            mSubscription = null

            val imageUrl = CommonUtil.getImageUrl(item.iconMD5)
            ImageLoader.loadImage(imageUrl, view.findViewById<ImageView>(R.id.iv_image))
            view.findViewById<TextView>(R.id.tv_name).text = item.text
            view.findViewById<TextView>(R.id.tv_name).setTextColor(view.context.getResources().getColorStateList(R.color.title))
            view.findViewById<TextView>(R.id.tv_level_icon).text = item.bottomTxt
            // An isGet of 1 shows the claim button and hides the level label. Any other value,
            // including 0, does the reverse.
            if (item.isGet == 1) {
                view.findViewById<TextView>(R.id.tv_hot_card).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_level_icon).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tv_hot_card).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_level_icon).visibility = View.VISIBLE
            }

            // Listeners are replaced on every bind, so each closure captures only the item
            // currently shown in this row.
            view.findViewById<ImageView>(R.id.iv_image).setOnClickListener({
                UserLevelHelper.showLiveCharmDialong(view.context, item.privilegeType, view.getRootView())
            })
            view.findViewById<TextView>(R.id.tv_name).setOnClickListener({
                UserLevelHelper.showLiveCharmDialong(view.context, item.privilegeType, view.getRootView())
            })

            view.findViewById<TextView>(R.id.tv_hot_card).setOnClickListener({
                // adapterPosition is read when the click happens, so it reflects the row's current
                // place in the adapter rather than its place at bind time.
                mOnItemClickListener.onItemClick(it, adapterPosition)


                val request = LivePrivilegeRequest(item.privilegeType)
                // Cancelling first keeps at most one claim request alive per row when the button
                // is tapped repeatedly.
                mSubscription?.unsubscribe()
                mSubscription = RetrofitService.getInstance().gradeAPI.getLivePrivilege(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object: Subscriber<LivePrivilegeInfo>() {
                            override fun onNext(live: LivePrivilegeInfo) {
                                // A result of 0 counts as success and hides the button. Any other
                                // result only shows an in-progress toast and leaves the button
                                // visible.
                                if (live.result == 0){
                                    DialogHelper.showLongToast(view.context, "热门卡领取成功啦！")
                                    view.findViewById<TextView>(R.id.tv_hot_card).visibility = View.GONE
                                    view.findViewById<TextView>(R.id.tv_level_icon).visibility = View.VISIBLE

                                }else{
                                    DialogHelper.showLongToast(view.context, "热门卡正在领取中~")
                                }
                            }

                            override fun onCompleted() {
                            }
                            // Errors are only printed, so the button stays visible and the user
                            // can tap it again.
                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                            }

                        })
            })

        }

    }

}
