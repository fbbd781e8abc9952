/*
 * Connects the app to PlayBillingService in a set order. startSetup obtains the service and marks
 * setup done only when in-app billing answers 0. queryInventoryAsync, consumeAsync and
 * launchPurchaseFlow each pass through flagStartAsync, which allows one operation at a time. Query
 * and consume finish before returning and clear the flag before calling back. A purchase flow
 * keeps the flag set until handleActivityResult receives its matching request code. Purchase data
 * becomes a Purchase only after verifyPurchase accepts it. disposeWhenFinished drops the service
 * and pending listener and silences later query and consume callbacks.
 */
package com.android.lesdo.googleplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.PlayBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * Talks to the Play in-app billing service: setup, owned purchases, the purchase flow (its result comes
 * back through handleActivityResult), consumption. Every purchase's signature is checked against the
 * app's public key.
 */
public class IabHelper {
    /**
     * The service answers 0 for OK; the negative IABHELPER codes are set by this class for
     * failures it detects itself, such as parse errors, cancels and bad signatures.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Thrown by flagStartAsync when an operation starts while mAsyncInProgress is still set from
     * another.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mSignatureBase64;
    private PlayBillingService mService;
    private boolean mDebugLog;
    private boolean mSetupDone;
    private boolean mDisposed;
    /**
     * Set by flagStartAsync and cleared when an operation ends. For a purchase flow it stays set
     * while the buy screen is open, so no query or consume can start until handleActivityResult
     * runs.
     */
    private boolean mAsyncInProgress;
    private int mRequestCode;
    /**
     * Together with mRequestCode this ties a pending purchase flow to its activity result; a
     * non-null listener marks a flow as pending.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context rather than the one passed in, so the helper does not hold
        // an activity alive.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        mService = PlayBillingService.get();
        // 3 is the billing API version passed on every service call here; setup counts as done
        // only for a 0 response.
        int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
        if (listener != null) {
            // The listener runs synchronously before startSetup returns and receives the raw
            // service response.
            listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing v3 support."));
        }
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        Inventory inv = new Inventory();
        // A null continuation token asks for the first batch of owned purchases, and no further
        // batches are requested.
        Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt("RESPONSE_CODE");
        List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The loop stops once a parse error turns response non-OK, so purchases after a bad entry
        // are not added. A non-OK service response or a missing data list leaves the inventory
        // empty.
        for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && data != null && i < data.size(); i++) {
            // The data and signature lists are read at the same index, so entry i of each
            // describes one purchase. An entry that fails verification is skipped and the rest are
            // kept.
            if (!verifyPurchase(data.get(i), signatures.get(i))) {
                logDebug("Purchase signature verification **FAILED**. Not adding item.");
                continue;
            }
            try {
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            } catch (JSONException e) {
                // One unparsable entry fails the whole result, although inv still holds the
                // purchases added before it.
                response = IABHELPER_BAD_RESPONSE;
            }
        }
        // Cleared before the callback so the listener can start the next operation, such as
        // consuming a purchase it just found.
        mAsyncInProgress = false;
        if (!mDisposed && listener != null) {
            listener.onQueryInventoryFinished(new IabResult(response, "Inventory refresh"), inv);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        // An empty token fails locally with IABHELPER_BAD_RESPONSE and the service is not called;
        // otherwise the service's code is passed on as it is.
        int response = TextUtils.isEmpty(purchase.getToken()) ? IABHELPER_BAD_RESPONSE
                : mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
        mAsyncInProgress = false;
        if (!mDisposed && listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(response, "Consume " + purchase.getSku()));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        // When the buy intent is refused, the flag is cleared and the listener is told at once
        // with a null purchase, and no activity starts.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            mAsyncInProgress = false;
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            }
            return;
        }
        // Stored before the activity starts so handleActivityResult can recognise the returning
        // result.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult((Intent) buyIntentBundle.getParcelable("BUY_INTENT"), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or no pending flow, return false so the caller's own result
        // handling goes on.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener and flag are cleared before any callback. Each flow therefore reports once,
        // and a repeated result with the same code returns false.
        mPurchaseListener = null;
        mAsyncInProgress = false;
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK, so the outcome then rests on resultCode and
        // the signature check.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Any resultCode other than RESULT_OK is reported as IABHELPER_USER_CANCELLED even when
        // the service code is 0. RESULT_OK with a nonzero service code gives
        // IABHELPER_UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(resultCode != Activity.RESULT_OK ? IABHELPER_USER_CANCELLED
                    : IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Purchase not completed"), null);
            return true;
        }
        // Verification runs before parsing, so validly signed but malformed JSON still ends as
        // IABHELPER_BAD_RESPONSE.
        if (!verifyPurchase(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    public void disposeWhenFinished() {
        // After this, isSetupDone reports false and query and consume results are not delivered. A
        // pending purchase flow loses its listener, so handleActivityResult returns false.
        mDisposed = true;
        mSetupDone = false;
        mPurchaseListener = null;
        mService = null;
    }

    /** A purchase counts only with a signature that the app's public key verifies. */
    private boolean verifyPurchase(String signedData, String signature) {
        // Any empty input fails verification before key parsing or signature checks run.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(mSignatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The stored key is Base64 text of an X.509-encoded RSA public key, and it is decoded
            // again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the default charset, which is UTF-8 on Android, so the signed bytes
            // are the JSON text in that encoding.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation is in progress.");
        }
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private void logDebug(String msg) {
        // Only debug messages depend on enableDebugLogging; the error log in verifyPurchase is
        // always written.
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
