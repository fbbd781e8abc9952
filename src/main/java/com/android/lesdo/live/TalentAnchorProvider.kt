/*
 * Binds one anchor card in a RecyclerView list built with the multitype library:
 * onCreateViewHolder inflates the row layout and onBindViewHolder hands each MenuInfosBean to
 * ViewHolder.BindView. BindView fills the texts, picks which one of three buttons (live, followed,
 * follow) is visible, loads the avatar and toggles the link-mic icon. Tapping the follow button
 * sends a createRS request off the main thread; a result of 0 switches the card to its followed
 * state, shows a popup and notifies IM. Tapping the row opens a profile screen, the user's own or
 * a guest one.
 */
package com.android.lesdo.live

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.model.GetProgramInfoInfo
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.utilcode.util.FloatWindow
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.RoundImageView
import me.drakeet.multitype.ItemViewProvider
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Keeps no state of its own; every bind reads only the bean passed in and the current user
 * session.
 */
class TalentAnchorProvider : ItemViewProvider<GetProgramInfoInfo.MenuInfosBean, TalentAnchorProvider.ViewHolder>() {
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Because holders are recycled, every branch here sets all three texts, all three button
         * visibilities and the link-mic icon, so nothing from the previously bound item is left
         * showing.
         */
        fun BindView(t: GetProgramInfoInfo.MenuInfosBean) {
            // The three texts are written only when liveTime, recommentReason and uName are all
            // non-null; otherwise they are cleared.
            if (null != t.liveTime && null != t.recommentReason && null != t.uName) {
                view.findViewById<TextView>(R.id.tv_time).text = t.liveTime
                view.findViewById<TextView>(R.id.tv_title).text = t.recommentReason
                view.findViewById<TextView>(R.id.tv_topic).text = t.uName
            } else {
                view.findViewById<TextView>(R.id.tv_time).text = ""
                view.findViewById<TextView>(R.id.tv_title).text = ""
                view.findViewById<TextView>(R.id.tv_topic).text = ""
            }
            // The current user's own card shows neither the live nor the follow buttons
            if (!TextUtils.equals(t.uId, UserSession.getInstance(null).userId)) {
                setLiveView(t)
            } else {
                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            }
            setImage(t)
            // Only the value 1 shows the link-mic icon; 0 or any other value hides it.
            if (t.liveConnectStatus == 1) {
                view.findViewById<TextView>(R.id.tv_lianmai_icon).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.tv_lianmai_icon).visibility = View.GONE
            }
        }

        /**
         * Live status wins over follow status: with isLive 1 only the live button shows, whatever
         * isFoucus holds; any other isLive value defers to setAttentionView.
         */
        fun setLiveView(t: GetProgramInfoInfo.MenuInfosBean) {
            if (t.isLive == 1) {
                view.findViewById<TextView>(R.id.tv_live).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
                // The listener is set again on each bind so it captures the uId of the bean
                // currently shown, not that of an earlier one.
                view.findViewById<TextView>(R.id.tv_live).setOnClickListener { AudienceActivity2.start(view.context, t.uId) }
            } else {
                setAttentionView(t)
            }
        }

        fun setImage(t: GetProgramInfoInfo.MenuInfosBean) {
            // Converts 5 dp to pixels for the corner radius; for example, a density of 3.0 gives
            // 15 px.
            val scale = view.context.resources.displayMetrics.density
            val cornerRadius = (5 * scale).toFloat()
            view.findViewById<RoundImageView>(R.id.iv_icon).setRectAdius(cornerRadius)
            // The avatar URL is built from uHeadPortraitMD5, and both the loader and its display
            // options come from the same ImageLoaderHelper instance.
            ImageLoaderHelper.getInstance(view.context).loader.display(CommonHelper.buildListImageUrl(t.uHeadPortraitMD5), view.findViewById<RoundImageView>(R.id.iv_icon), ImageLoaderHelper.getInstance(view.context).options)
            // The whole row opens the profile of this card's user, passing true so the "from"
            // extra takes its first label.
            view.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener { startProfileActivity(t.uId, true) }
        }


        /**
         * isFoucus 1 shows only the followed label; any other value shows only the follow button
         * and wires its click to the follow request.
         */
        fun setAttentionView(t: GetProgramInfoInfo.MenuInfosBean) {
            if (t.isFoucus == 1) {
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_attention).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_attention).setOnClickListener {
                    // The request runs on the io scheduler and its callbacks run on the Android
                    // main thread, which is what lets them change view visibility and show toasts.
                    RetrofitService.getInstance().api.createRS(CreateRSRequest(t.uId, "1")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ reusltInfo: ReusltInfo? ->

                        if (reusltInfo == null) {
                            ToastUtil.show(view.context.getString(R.string.social_attention_error))
                        } else {
                            // Result 0 counts as success: the card switches to the same state as
                            // the isFoucus 1 branch, then the popup is shown and
                            // IMChatPushHelper.attention is called with the same uId.
                            if (reusltInfo.getResult() == 0) {
                                view.findViewById<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                                view.findViewById<TextView>(R.id.tv_live).visibility = View.GONE
                                view.findViewById<TextView>(R.id.tv_attention).visibility = View.GONE
                                val view = LayoutInflater.from(view.context).inflate(R.layout.popup_follow_social, null)
                                val window = FloatWindow.create(view.context, view, false)
                                window.show2()
                                IMChatPushHelper.attention(t.uId)
                            }

                        }

                    }, { throwable: Throwable? ->
                        if (null != throwable) {
                            // The stack trace is printed only when a throwable is present, but the
                            // error toast is shown in every failure case, with the same message
                            // used for a null result.
                            throwable.printStackTrace()
                        }
                        ToastUtil.show(view.context.getString(R.string.social_attention_error))

                    }, {});
                }
            }

        }

        /**
         * When the id matches the session user, ProfileAdvancedActivity opens with no extras; any
         * other id opens ProfileGuestAdvancedActivity with targetid and a "from" label.
         */
        fun startProfileActivity(liveListId: String, isComment: Boolean) {
            val intent: Intent
            if (TextUtils.equals(liveListId, UserSession.getInstance(null).userId)) {
                intent = Intent(view.context, ProfileAdvancedActivity::class.java)

            } else {
                intent = Intent(view.context, ProfileGuestAdvancedActivity::class.java)
                intent.putExtra("from", view.context.resources.getString(R.string.statistics_userinfo_from_cardinfo))
                intent.putExtra("targetid", liveListId)
                intent.putExtra("from", if (isComment) "评论头像" else "帖子详情页头像")
            }
            view.context.startActivity(intent)
        }


    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TalentAnchorProvider.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies the layout params.
        val root = inflater.inflate(R.layout.item_talent_anchor_provider, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: GetProgramInfoInfo.MenuInfosBean) {
        // All binding work is delegated to the holder, so this provider keeps nothing between
        // binds.
        holder.BindView(t)

    }

}
