/*
 * A full-screen popup that shows a help web page in an embedded web view and closes when its OK
 * text is tapped. The constructor sets the content view, size and background before it calls
 * initData. initData looks the child views up through contentView, so it must run after
 * contentView is assigned.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.view.VideoEnabledWebChromeClient
import com.android.lesdo.view.VideoEnabledWebView

class LiveDoOneTimeHelpPopupWindow(val context: Context) : PopupWindow(context) {
    lateinit var tv_ok : TextView
    lateinit var web_live_do_help : VideoEnabledWebView
    init {
        val contentView = View.inflate(context, R.layout.pop_live_do_one_help, null)
        this.contentView = contentView

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0x0BFFFFFF))  //设置显示的图层

        initData()
    }



    /**
     * 初始化布局控件
     */
    private fun initData() {
        tv_ok = contentView.findViewById<TextView>(com.lesdo.sns.playstore.R.id.tv_ok)
        web_live_do_help = contentView.findViewById<VideoEnabledWebView>(R.id.web_live_do_help)


        tv_ok.setOnClickListener {
                dismiss()
        }
        // An empty subclass of VideoEnabledWebChromeClient is attached before the page loads, so
        // the view uses that client's default behaviour.
        web_live_do_help.webChromeClient = object : VideoEnabledWebChromeClient() {}
        web_live_do_help.loadUrl("https://buy.example/h5/rule/rule_Do.html")



    }

}
