/*
 * Shows a gift page in a 380dp-high web view popup that closes itself after about ten seconds. The
 * constructor stores the live id, receiver name and gift, inflates the layout and runs init. init
 * configures the web view, loads the gift URL with sender and receiver added as query parameters,
 * and starts the timer. Link loads from the page are intercepted and routed by optionUrl.
 * Dismissing clears the cache and destroys the web view, so an instance shows its page only once.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UriRouter;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveGiftWebPop extends PopupWindow {

    private WebView web_live_list;
    private Context mContext;

    private String mLiveId;

    private String mLiveUserName;
    private GiftInfo.GiftListBean mGiftListBean;

    public LiveGiftWebPop(Context context, String liveId, String mLiveUserName, GiftInfo.GiftListBean giftListBean) {
        mContext = context;
        mLiveId = liveId;
        this.mLiveUserName = mLiveUserName;
        this.mGiftListBean = giftListBean;
        View view = View.inflate(context, R.layout.pw_live_gift_an, null);
        setContentView(view);
        init(view);
    }

    public void init(View view) {
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(CommonHelper.dpToPx(mContext, 380));
        setOutsideTouchable(false);
        // The popup neither takes focus nor closes on outside touches. It goes away through the
        // timer, a /close link or a caller's dismiss.
        setFocusable(false);
        view.findViewById(R.id.head_icon).setVisibility(View.GONE);
        web_live_list = (WebView) view.findViewById(R.id.web_live_list);
        initWebViewCache(web_live_list);
        // Consuming every touch stops the user from scrolling or tapping the page. Navigations
        // reach optionUrl only when the page starts them itself.
        web_live_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        web_live_list.setWebChromeClient(new WebChromeClient() {

        });
        web_live_list.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logInfo(url);
                optionUrl(url);
                // Returning true keeps the web view from loading the URL itself. optionUrl decides
                // what happens, including loading http(s) links in place.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });
        // The parameters are joined with "&", so giftUrl must already contain a query string. For
        // example, a giftUrl ending in ?id=1 gets &userId=… appended. Both names pass through
        // Uri.encode, while the user id and live id are appended as they are.
        web_live_list.loadUrl(mGiftListBean.getGiftUrl() + "&userId=" + UserSession.getInstance(null).userId
                + "&liveUserId=" + mLiveId + "&userName=" + Uri.encode(String.valueOf(UserSession.getInstance(null).name))
                + "&receiveUserName=" + Uri.encode(mLiveUserName));
        web_live_list.reload();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs for every way the popup closes, whether by timer, /close link or
                // caller.
                web_live_list.clearCache(true);
                web_live_list.destroy();
            }
        });
        // A single value is delayed 10000 ms and observed on the main thread, where dismiss runs.
        // onNext and onCompleted both call dismiss, so it is called twice back to back. The
        // subscription is not stored, so the timer still fires after an earlier dismissal.
        Observable.just(0)
                .delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        dismiss();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        dismiss();
                    }
                });
    }

    /**
     * Routes page URLs. For the lesdo and lesdoweb schemes, /jump goes through UriRouter, /close
     * dismisses, and other paths are ignored. http(s) loads in place, and any other scheme is sent
     * out as ACTION_VIEW. Exceptions are passed to ThrowableExtension.printStackTrace and not rethrown.
     */
    private void optionUrl(String url) {
        try {
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            if (TextUtils.equals(scheme, "lesdo") || TextUtils.equals(scheme, "lesdoweb")) {
                final String path = uri.getPath();
                LogUtil.debug("path" + path);
                if (TextUtils.equals(path, "/jump")) {
                    // Any exception from building or starting this intent is caught by the outer
                    // handler and only logged, and the popup stays open.
                    Intent intent = UriRouter.handleJump(mContext, uri);
                    mContext.startActivity(intent);
                } else if (TextUtils.equals(path, "/close")) {

                    this.dismiss();
                }
            } else {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    web_live_list.loadUrl(url);
                } else {
                    try {
                        // Other schemes are handed to whichever app handles them. If none does,
                        // startActivity throws ActivityNotFoundException, which is logged here.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);

        }
    }

    private void initWebViewCache(WebView webView) {
        // The page is fetched without the HTTP cache each time, while DOM storage, database and
        // app cache stay on and JavaScript runs.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // A background resource is set and then replaced by a transparent color with alpha 0, so
        // whatever lies behind the web view shows through.
        webView.setBackgroundResource(R.drawable.bg_comment_pop);
        webView.setBackgroundColor(mContext.getResources().getColor(
                android.R.color.transparent));
        webView.getBackground().setAlpha(0);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
    }


}
