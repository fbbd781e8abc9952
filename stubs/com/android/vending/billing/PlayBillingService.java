// Stand-in for the Google Play in-app billing service (com.android.vending.billing.IInAppBillingService,
// bound by the app's IAB helper). No Play store here: it answers "unpaid" — a purchase is never completed
// (response 1, user cancelled / not paid) unless a test in src/test sets it to paid with setPaid(true).
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Purchases stay in memory under their token until consumed or reset. Unlike Play, which returns a
 * PendingIntent under BUY_INTENT and refuses an unconsumed product as already owned, getBuyIntent
 * returns a plain Intent holding the purchase data and records a repeat purchase of the same sku.
 */
public class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final PlayBillingService INSTANCE = new PlayBillingService();
    private boolean paid;
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();

    public static PlayBillingService get() {
        return INSTANCE;
    }

    /** Tests only: whether a purchase flow ends paid. */
    public synchronized void setPaid(boolean paid) {
        this.paid = paid;
    }

    public synchronized void reset() {
        paid = false;
        owned.clear();
    }

    /**
     * Always OK, whatever the arguments, whereas Play can report billing unavailable.
     */
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        if (!paid) {
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "GPA." + System.nanoTime());
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseTime", System.currentTimeMillis());
            purchase.put("purchaseState", 0);
            purchase.put("developerPayload", developerPayload);
            purchase.put("purchaseToken", "token." + System.nanoTime());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(purchase.optString("purchaseToken"), purchase);
        Intent result = new Intent("com.android.vending.billing.PURCHASE");
        result.putExtra("RESPONSE_CODE", RESULT_OK);
        result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        result.putExtra("INAPP_DATA_SIGNATURE", "");
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", result);
        return bundle;
    }

    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject p : owned.values()) {
            data.add(p.toString());
            signatures.add("");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
