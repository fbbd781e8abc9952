/*
 * Shows a treasure's prize page in a web view. Its button asks the server to hand over the goods
 * with the given id. Success shows a toast, returns RESULT_OK to the caller and closes the page. A
 * refusal or a failed request shows a message and keeps the page open for another try.
 */
package com.android.lesdo.live

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.live.net.ReceiveTreasureRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.utilcode.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The prize page of one treasure (extras "url" and "goodsId"); the button receives the treasure.
 */
class TreasureWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treasure_web)
        // A missing url loads an empty string.
        findViewById<WebView>(R.id.wv_treasure)!!.loadUrl(intent.getStringExtra("url") ?: "")
        // A missing goodsId is sent as -1.
        val goodsId = intent.getIntExtra("goodsId", -1)
        findViewById<TextView>(R.id.tv_receive_treasure)!!.setOnClickListener {
            // Each tap sends its own request, and nothing blocks a second tap while one is still
            // running.
            RetrofitService.getInstance().gradeAPI.receiveTreasure(ReceiveTreasureRequest(goodsId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ info: ReusltInfo ->
                        if (info.getResult() == 0) {
                            ToastUtil.show(getString(R.string.treasure_received))
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            ToastUtil.show(info.getReason())
                        }
                    }, { e: Throwable ->
                        e.printStackTrace()
                        // Falls back to the exception's text when it has no message.
                        ToastUtil.show(e.message ?: e.toString())
                    })
        }
    }
}
