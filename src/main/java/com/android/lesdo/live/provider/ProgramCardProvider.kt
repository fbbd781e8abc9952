/*
 * Binds one program card in a list for each MenuInfosBeanX: it fills the time, reason and name
 * text, loads a rounded avatar and shows at most one of three badges, unless the card belongs to
 * the signed-in user. ProgramCardProvider only inflates the layout and hands each item to
 * ViewHolder.onBindView. onBindView then calls setLiveView, which may call setAttentionView, and
 * then setImage. Tapping the follow badge sends a createRS request and updates the badges on the
 * main thread. Tapping the card opens a profile screen, chosen by comparing the card's user id
 * with the session's.
 */
package com.android.lesdo.live.provider

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.live.model.GetNewProgramListInfo
import com.android.lesdo.live.view.ToastCommom
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.view.RoundImageView
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension
import kotlinx.android.synthetic.main.item_talent_card_provider.view.*
import me.drakeet.multitype.ItemViewProvider
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProgramCardProvider : ItemViewProvider<GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX, ProgramCardProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_talent_card_provider, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, t: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
        // onBindView receives adapterPosition but never reads it.
        holder.onBindView(t, holder.adapterPosition)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun onBindView(t: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX, position: Int) {
            // If any of the three fields is null, all three are cleared together, so a recycled
            // view never keeps text from an earlier item; for example, a non-null liveTime with a
            // null uName still leaves tv_time empty.
            if (t.liveTime != null && t.recommentReason != null && t.uName != null) {
                view.tv_time.text = t.liveTime
                view.tv_title.text = t.recommentReason
                view.tv_topic.text = t.uName
            } else {
                view.tv_time.text = ""
                view.tv_title.text = ""
                view.tv_topic.text = ""
            }

            // On the user's own card all badges are hidden. Any other card decides its badge in
            // setLiveView.
            if (!TextUtils.equals(t.uId, UserSession.getInstance(null).userId)) {

                setLiveView(t)
            } else {
                view.tv_live.visibility = View.GONE
                view.tv_not_attention.visibility = View.GONE
                view.tv_attention.visibility = View.GONE

            }
            setImage(t)
            // The connect icon shows only when liveConnectStatus is exactly 1; any other value
            // hides it.
            if (t.liveConnectStatus == 1)
                view.tv_lianmai_icon.visibility = View.VISIBLE
            else
                view.tv_lianmai_icon.visibility = View.GONE
        }

        fun setLiveView(t: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
            // A live state of 1 takes precedence over follow state, so a followed user who is live
            // still shows only the live badge, which opens AudienceActivity2 for that user id.
            if (t.isLive == 1) {
                //是否正在直播
                view.tv_live.visibility = View.VISIBLE
                view.tv_not_attention.visibility = View.GONE
                view.tv_attention.visibility = View.GONE
                view.tv_live.setOnClickListener {
                    AudienceActivity2.start(view.context, t.uId)
                }

            } else {
                setAttentionView(t)
            }
        }

        fun setImage(t: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {

            // Converts 5 dp to pixels; at density 3.0 the corner radius is 15 px.
            val radius: Float = 5 * view.context.resources.displayMetrics.density;
            (view.iv_icon as RoundImageView).setRectAdius(radius)
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildListImageUrl(t.uHeadPortraitMD5), view.iv_icon, ImageLoaderHelper.getInstance(view.context).displayOptions)
            // The card click always passes true, so a guest profile opened from here always takes
            // the first of the two "from" labels.
            view.rl_root.setOnClickListener {
                startProfileActivity(t.uId, true)
            }
        }


        fun setAttentionView(t: GetNewProgramListInfo.LiveMenusBean.MenuInfosBeanX) {
            // When isFoucus is 1, tv_not_attention is shown alone, the same state the follow
            // request switches to on success.
            if (t.isFoucus == 1) {
                view.tv_not_attention.visibility = View.VISIBLE
                view.tv_live.visibility = View.GONE
                view.tv_attention.visibility = View.GONE
            } else {

                view.tv_not_attention.visibility = View.GONE
                view.tv_live.visibility = View.GONE
                view.tv_attention.visibility = View.VISIBLE
                view.tv_attention.setOnClickListener {
                    val user: CreateRSRequest = CreateRSRequest(t.uId, "1")
                    // The request runs on the io scheduler and is observed on the main thread
                    // because the callbacks change views. A null response shows the error toast. A
                    // result of 0 switches the badges, shows a 3000 ms toast and notifies
                    // IMChatPushHelper. Any other result changes nothing.
                    RetrofitService.getInstance().api.createRS(user).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ next ->
                                if (next == null) {
                                    /** 关注失败  */
                                    ToastUtil.showShort(view.context.getString(R.string.social_attention_error))
                                } else if (next.getResult() == 0) {

                                    view.tv_not_attention.visibility = View.VISIBLE
                                    view.tv_live.visibility = View.GONE
                                    view.tv_attention.visibility = View.GONE

                                    ToastCommom.ToastShow(view.context, view.context.getString(R.string.phone_attention_text), 3000)
                                    IMChatPushHelper.attention(t.uId)
                                }
                            }, { next ->
                                if (next != null) {
                                    ThrowableExtension.printStackTrace(next);
                                }
                                // Any stream error prints its trace when non-null and always shows
                                // the same error toast as a null response. The completion handler
                                // does nothing.
                                ToastUtil.showShort(view.context.getString(R.string.social_attention_error))
                            }, {
                            })
                }
            }
        }


        /**
         * The user's own id opens ProfileAdvancedActivity with no extras. Any other id opens the
         * guest profile with targetid set.
         */
        fun startProfileActivity(liveListId: String, isComment: Boolean) {
            val intent: Intent
            if (TextUtils.equals(liveListId, UserSession.getInstance(null).userId)) {
                intent = Intent(view.context, ProfileAdvancedActivity::class.java)
            } else {
                intent = Intent(view.context, ProfileGuestAdvancedActivity::class.java)
                // This "from" value is always replaced below, because putExtra with the same key
                // overwrites it.
                intent.putExtra("from", view.context.resources.getString(R.string.statistics_userinfo_from_cardinfo))
                intent.putExtra("targetid", liveListId)
                // 埋点
                if (isComment) {
                    intent.putExtra("from", "评论头像")
                } else {
                    intent.putExtra("from", "帖子详情页头像")
                }
            }
            view.context.startActivity(intent)
        }
    }
}
