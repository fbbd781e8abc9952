/*
 * Shows a modal guide dialog with a head image, a main text and a confirm button, filled from the
 * values given to the full constructor. onCreate inflates the layout, and initView then binds the
 * views, loads the image, writes the texts and, for the apply type, changes the text margins.
 * Clicks go to onClick, which reports confirm or cancel through OnCloseListener. The chained
 * setters replace those click handlers, but they only take effect once onCreate has bound the
 * views.
 */
package com.android.lesdo.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine

@SuppressLint("ParcelCreator")
class LesDoHomeGuideDialog : Dialog, View.OnClickListener {

    /**
     * Nullable, so a dialog built with the one-argument constructor matches no branch in initView.
     */
    private var mType: Int? = null
    private var btn_cancel: ImageView? = null
    private var btn_ok: TextView? = null
    private var mOnCloseListener: OnCloseListener? = null
    private var main_exit_text: TextView? = null
    private var iv_head: ImageView? = null
    private var mTextContent: String? = null
    private var mIdolContent: String = ""
    private var mIdolButtomTxt: String = ""
    private var mIdolPagemd5: String = ""
    private var mContext: Context? = null

    interface OnCloseListener {
        /**
         * confirm is true for the OK button and false for the close button.
         */
        fun onCallBack(dialog: Dialog, confirm: Boolean)
    }


    /**
     * Applies the social_dialog style only; the texts stay empty and no close listener is set.
     */
    constructor(context: Context) : super(context, R.style.social_dialog) {}

    constructor(
        context: Context,
        type: Int,
        textContent: String,
        idolButtomTxt: String,
        idolPagemd5: String,
        onCloseListener: OnCloseListener
    ) : this(context) {
        mContext = context
        mIdolContent = textContent
        mIdolButtomTxt = idolButtomTxt
        mIdolPagemd5 = idolPagemd5
        mType = type
        mOnCloseListener = onCloseListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesdo_signup_dialog)
        setCanceledOnTouchOutside(false)
        initView()
    }

    @SuppressLint("SetTextI18n")
    fun initView() {
        main_exit_text = findViewById<View>(R.id.main_exit_text) as TextView
        btn_ok = findViewById<View>(R.id.btn_ok) as TextView
        btn_ok?.setOnClickListener(this)
        btn_cancel = findViewById<View>(R.id.btn_cancel) as ImageView
        btn_cancel?.setOnClickListener(this)
        iv_head = findViewById<View>(com.lesdo.sns.playstore.R.id.iv_head) as ImageView
        // The image URL is derived from the page hash through CommonUtil.
        ImageLoader.loadImage(CommonUtil.getImageUrl(mIdolPagemd5), iv_head!!)
        setTextContentByType(mIdolContent, mIdolButtomTxt)
        when (mType) {
            // 报名和查看类型保持默认布局
            LESDO_SIGN_UP -> {
            }
            LESDO_LOOK_OVER -> {
            }
            LESDO_APPLY -> {
                // The cast assumes the text's parent is a RelativeLayout; the margins of 31 and 19
                // dp are converted to pixels for the current density.
                val temp = main_exit_text?.layoutParams as RelativeLayout.LayoutParams
                temp.topMargin = CommonUtil.dpToPx(context, 31)
                temp.bottomMargin = CommonUtil.dpToPx(context, 19)
                // The params are assigned back so the view requests a new layout with the changed
                // margins.
                main_exit_text!!.layoutParams = temp
            }
        }
    }

    /**
     * 设置主文本和按钮文本
     */
    private fun setTextContentByType(mMainText: String, mButtomText: String) {
        main_exit_text?.text = mMainText
        btn_ok?.text = mButtomText
    }

    /**
     * Replaces the dialog's own handler on OK, so OnCloseListener is no longer called for that
     * button. Before onCreate, btn_ok is null and nothing happens.
     */
    fun setContentClickListner(onClickListener: View.OnClickListener): LesDoHomeGuideDialog {
        btn_ok?.setOnClickListener(onClickListener)
        return this
    }

    /**
     * Replaces the built-in close handling, including its dismiss call; it has no effect before
     * the views are bound.
     */
    fun setCancelClickListner(onClickListener: View.OnClickListener): LesDoHomeGuideDialog {
        btn_cancel?.setOnClickListener(onClickListener)
        return this
    }

    override fun onClick(v: View) {
        // Enter and exit calls bracket the click handling for the NetworkBench trace.
        NBSEventTraceEngine.onClickEventEnter(v, this)
        when (v.id) {
            R.id.btn_ok -> {
                // OK does not dismiss; the listener decides whether to close the dialog.
                mOnCloseListener?.onCallBack(this, true)
            }
            R.id.btn_cancel -> {
                mOnCloseListener?.onCallBack(this, false)
                dismiss()
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    companion object {
        /**
         * Type codes passed to the full constructor; only LESDO_APPLY changes the layout.
         */
        val LESDO_SIGN_UP = 0x01
        val LESDO_LOOK_OVER = 0x02
        val LESDO_APPLY = 0x03
    }
}
