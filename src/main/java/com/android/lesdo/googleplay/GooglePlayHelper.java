/*
 * Runs the Google Play in-app purchase flow for consumable goods and confirms each purchase with
 * the app's server. initGoogleService must run first: it sets up the IabHelper, registers for
 * purchase-update broadcasts and consumes any purchase the user already owns. A purchase starts in
 * payReProduct, which records an order with the server, then launches the Play flow. Results come
 * back through handleActivityResult, then through the purchase and consume listeners, and end in
 * server validation and a UI update chosen by methodOfPurchase. Purchase details sit in instance
 * fields between these asynchronous steps, and helperDestroy ends the cycle.
 */
package com.android.lesdo.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.callback.LifecycleCallback;
import com.android.lesdo.data.chat.GooglePayOrderRequest;
import com.android.lesdo.data.chat.GooglePayValidateRequest;
import com.android.lesdo.googleplay.model.GooglePayOrderInfo;
import com.android.lesdo.googleplay.model.GooglePayValidateInfo;
import com.android.lesdo.googleplay.util.IabBroadcastReceiver;
import com.android.lesdo.googleplay.util.IabHelper;
import com.android.lesdo.googleplay.util.IabResult;
import com.android.lesdo.googleplay.util.Inventory;
import com.android.lesdo.googleplay.util.Purchase;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as a click listener for views and dialogs, and as a broadcast listener; all of these only
 * forward to the LifecycleCallback set through setOnPayClickListener.
 */
@NBSInstrumented
public class GooglePlayHelper implements DialogInterface.OnClickListener, View.OnClickListener, IabBroadcastReceiver.IabBroadcastListener {
    /**
     * The host Activity must pass this same code to handleActivityResult so the Play result
     * reaches mPurchaseFinishedListener.
     */
    private static final int RC_REQUEST = 10001; // request code for the purchase flow

    /**
     * Used for dialogs, receiver registration and finishing or backing out of the screen after a
     * purchase succeeds.
     */
    private Activity context;

    private IabBroadcastReceiver mBroadcastReceiver;

    // Does the user have an active subscription to the infinite gas plan?
    private boolean mSubscribedToInfiniteGas = false;
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Developer payload sent with the order and checked against the finished purchase.
     */
    private String payload;
    /**
     * Null until initGoogleService runs and again after helperDestroy; every listener checks for
     * null and drops late callbacks.
     */
    private IabHelper mHelper;
    /**
     * Chooses the outcome after validation: "vip" and "dobi" get their own handling, and any other
     * value only logs the success event.
     */
    private String methodOfPurchase;

    private String goodId;
    private String itunsGoodId;
    /**
     * When non-zero after a "dobi" purchase, the Activity returns RESULT_OK with the coin count
     * and finishes; when zero, it stays open.
     */
    private int requestCode;
    private long coinNum;
    private long userCoinNum;
    private View tv_user_coin_num;
    /**
     * Running total of coins bought through this instance, added on top of userCoinNum each time
     * so repeated purchases keep adding up on screen.
     */
    long resultCoin = 0L;

    /**
     * Null until setOnPayClickListener is called; each forwarding method checks for that first.
     */
    private LifecycleCallback mOnPayClickListener;
    public GooglePlayHelper(Activity context) {
        this.context = context;
    }

    /**
     * Entry point for a purchase: the server order must succeed (result 0) before the Play
     * purchase flow launches, so the server knows the payload before Google returns it.
     */
    public void payReProduct(final String itunsGoodId, final long coinNum, final long userCoinNum, final View tv_user_coin_num, final int requestCode, final String methodOfPurchase){
        // Timestamp, user id and SKU joined by underscores, so each attempt gets a payload of its
        // own that verifyDeveloperPayload later compares.
        payload = System.currentTimeMillis()+"_"+ UserSession.getInstance((Context) null).userId+"_"+itunsGoodId;
        RetrofitService.Companion.getInstance().getApi().googlePayOrder(new GooglePayOrderRequest(itunsGoodId, payload))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GooglePayOrderInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only prints the stack trace and shows the user
                        // nothing.
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(final GooglePayOrderInfo data) {
                        // A null response or any non-zero result code stops here with a failure
                        // toast.
                        if(data != null && data.result == 0) {
                            onBuyGasButtonClicked(itunsGoodId, coinNum, userCoinNum, tv_user_coin_num, requestCode,methodOfPurchase);
                        }else{
                            ToastUtil.show("支付失败");
                        }
                    }
                });
    }

    /**
     * Must run before any purchase; until setup finishes, mHelper exists but queryPurchasedItems
     * does nothing.
     */
    public void initGoogleService(){
        // Create the helper, passing it our context and the public key to verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(context, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // When setup fails, the method returns before the receiver is registered, so
                // helperDestroy will find no receiver to unregister.
                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                // Register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
                    @Override
                    public void receivedBroadcast() {

                    }
                });
                // The receiver's own listener is empty, so a purchase-update broadcast does not
                // reach this class's receivedBroadcast.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                context.registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // Runs right after setup so that an unconsumed purchase left from an earlier
                    // session is consumed and validated first.
                    queryPurchasedItems();
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }

    /*
     * 异步查询用户已拥有的商品信息
     */
    public void queryPurchasedItems() throws IabHelper.IabAsyncInProgressException {
        // Returns without querying when setup is not done or another async operation is running,
        // so the caller gets no error in those cases.
        if (mHelper.isSetupDone() && !mHelper.isAsyncInProgress()) {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // If we own an unconsumed purchase, consume the first one
            Iterator<Purchase> purchases = inventory.getAllPurchases().iterator();
            // Consumes only the first owned purchase. Inventory purchases skip the payload check
            // and go straight to consumption and then server validation.
            if (purchases.hasNext()) {
                Purchase goldPurchase = purchases.next();
                Log.d(TAG, "We have gold. Consuming it.");
                try {
                    mHelper.consumeAsync(goldPurchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("LESDO提示： Another async operation in progress.");
                }
                return;
            }

            // Reached only when nothing is owned; the consume path resets the wait screen in its
            // own listener.
            setWaitScreen(false);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };


    // User clicked the "Buy Gas" button
    public void onBuyGasButtonClicked(final String itunsGoodId, final String methodOfPurchase) {
        // Passes zero coin amounts and keeps the stored view and requestCode. The payload is
        // whatever the last payReProduct call set, or null if it was never called.
        onBuyGasButtonClicked(itunsGoodId, 0, 0, tv_user_coin_num, requestCode,methodOfPurchase);
    }

    public void onBuyGasButtonClicked(final String itunsGoodId, final long coinNum, final long userCoinNum, final View tv_user_coin_num, final int requestCode, final String methodOfPurchase) {
        // Stored in fields because the purchase, consume and validate callbacks read them later
        // rather than receiving them as arguments.
        this.itunsGoodId = itunsGoodId;
        this.coinNum = coinNum;
        this.userCoinNum = userCoinNum;
        this.tv_user_coin_num = tv_user_coin_num;
        this.requestCode = requestCode;
        this.methodOfPurchase = methodOfPurchase;
        Log.d(TAG, "Buy gold button clicked.");

        if (mSubscribedToInfiniteGas) {
            complain("No need! You're subscribed to infinite gold. Isn't that awesome?");
            return;
        }

        // launch the purchase UI flow.
        // We will be notified of completion via mPurchaseFinishedListener
        setWaitScreen(true);
        Log.d(TAG, "Launching purchase flow for gold.");

        try {
            // Setup has not run (or the helper was destroyed), so the user sees a connecting
            // notice and no flow starts.
            if(mHelper == null) {
                alert("LESDO提示: 正在连接...");
                return;
            }
            // Results arrive asynchronously through handleActivityResult and then
            // mPurchaseFinishedListener, not as a return value.
            mHelper.launchPurchaseFlow(context, itunsGoodId, RC_REQUEST, mPurchaseFinishedListener, payload);

        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error launching purchase flow. Another async operation in progress.");
            setWaitScreen(false);
        }
    }

    /**
     * Final step after a purchase is consumed; the server's answer decides whether the UI shows
     * success.
     */
    private void googlePlaySuccess(final Purchase purchase) {
        RetrofitService.Companion.getInstance().getApi().googlePayValidate(new GooglePayValidateRequest(purchase))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GooglePayValidateInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastUtil.show("支付错误");
                    }

                    @Override
                    public void onNext(final GooglePayValidateInfo data) {
                        if(data != null && data.result == 0) {
                            // Runs on the main thread because of observeOn, so the view updates
                            // and Activity calls below are made from the UI thread.
                            switch (methodOfPurchase){
                                case "vip":
                                    DialogHelper.showLongToast(context.getApplicationContext(),"购买成功");
                                    // Gives the long toast time to show before backing out of the
                                    // screen.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            if(context!=null){
                                                context.onBackPressed();
                                            }
                                        }
                                    }, 3000);
                                    break;
                                case "dobi":
                                    // Example: userCoinNum 100 and coinNum 50 show 150 after one
                                    // purchase; a second purchase through the same instance makes
                                    // resultCoin 100 and shows 200.
                                    resultCoin += coinNum;
                                    long finalResult = userCoinNum + resultCoin;
                                    ((TextView)tv_user_coin_num).setText(String.valueOf(finalResult));
                                    LogUtil.log(TAG,"---------google--------------"+((TextView)tv_user_coin_num).getText().toString());
                                    // With a non-zero requestCode, the break leads on to the
                                    // success analytics event below.
                                    if(requestCode != 0) {
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                Intent intent = new Intent();
                                                intent.putExtra("coinNum", coinNum);
                                                context.setResult(Activity.RESULT_OK, intent);
                                                context.finish();
                                            }
                                        }, 50);
                                        break;
                                    }
                                    // With requestCode 0, this returns and skips the success event
                                    // and status properties.
                                    return;
                                default:
                                    break;
                            }

                            // Reached by "vip", by "dobi" with a non-zero requestCode, and by any
                            // other method.
                            MobclickAgent.onEvent(context.getApplicationContext(),"支付成功弹窗");
                            onZhugePayStatus("","支付成功");
                        }else{
                            ToastUtil.show("支付失败");
                        }
                    }
                });
    }

    /**
     * Builds the payment status properties; they are not sent anywhere.
     */
    private static void onZhugePayStatus(String purchaseType, String paymentResult) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("访问用户ID", UserSession.getInstance((Context) null).userId);
        params.put("访问用户类型", UserSession.getInstance((Context) null).noticeType + "");
        params.put("购买类型", purchaseType);
        params.put("支付结果", paymentResult);

    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void helperDestroy() {
        // The receiver exists only after setup has succeeded.
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
        }

        Log.d(TAG, "Destroying helper.");
        // Setting the field to null is what makes the pending listeners return early.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Messages depend on methodOfPurchase; other values show nothing but still clear the
            // wait screen.
            if (result.isFailure()) {
                switch (methodOfPurchase){
                    case "vip":
                        complain("购买会员失败，请重试");
                        break;
                    case "dobi":
                        complain("购买乐豆失败，请重试");
                        break;
                    default:
                        break;
                }
                setWaitScreen(false);
                return;
            }
            // A payload that differs from the one sent with this order ends the flow with no
            // message and no consumption.
            if (!verifyDeveloperPayload(purchase)) {
                setWaitScreen(false);
                return;
            }
            Log.d(TAG, "Purchase successful.");

            // A purchase for any other SKU is left unconsumed and gets no further handling.
            if (purchase.getSku().equals(itunsGoodId)) {
                // bought the gold. So consume it.
                Log.d(TAG, "Purchase is gold. Starting gold consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming gold. Another async operation in progress.");
                    setWaitScreen(false);
                }
                return;
            }
        }
    };

    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // Validation starts only after consumption succeeds, so the item can be bought again
            // even before the server confirms it.
            if (result.isSuccess()) {
                // successfully consumed, so validate the purchase with the server
                Log.d(TAG, "Consumption successful. Provisioning.");
                googlePlaySuccess(purchase);
                saveData();
            }
            else {
                complain("Error while consuming: " + result);
            }
            // Runs on both outcomes so the wait screen is always cleared when consumption ends.
            setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Forwards to the LifecycleCallback when there is one; the receiver registered in setup uses
     * its own empty listener instead.
     */
    @Override
    public void receivedBroadcast() {
        if(mOnPayClickListener != null){
            mOnPayClickListener.onFinish();
        }
    }

    private void saveData() {
    }

    private void setWaitScreen(boolean set) {
    }

    /** Verifies the developer payload of a purchase .*/
    private boolean verifyDeveloperPayload(Purchase p) {
        // TextUtils.equals treats two nulls as equal, so a null stored payload matches a purchase
        // that also has no payload.
        String payload = p.getDeveloperPayload();
        return TextUtils.equals(this.payload,payload);
    }

    /**
     * Logs the message as an error and shows it to the user in a dialog.
     */
    private void complain(String message) {
        Log.e(TAG, "**** Google play billing Error: " + message);
        alert("LESDO提示: " + message);
    }

    /**
     * Needs a live Activity, because the dialog is built on the stored context.
     */
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Static, so the listeners created at field setup can use it before the constructor runs.
     */
    private static final String TAG = GooglePlayHelper.class.getName();

    /**
     * Dialog button clicks only forward onPrepare; the button index is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(mOnPayClickListener != null){
            mOnPayClickListener.onPrepare();
        }
    }

    /**
     * The NBS enter and exit calls wrap the forwarded onStart call for click tracing.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(mOnPayClickListener != null){
            mOnPayClickListener.onStart();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * May be null; each forwarding method checks before calling.
     */
    public void setOnPayClickListener(LifecycleCallback onPrepareOrFinish) {
        mOnPayClickListener = onPrepareOrFinish;
    }
    /**
     * The host Activity must call this from onActivityResult. It returns false when the helper is
     * missing, so the Activity can handle the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mHelper == null ? false : mHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
