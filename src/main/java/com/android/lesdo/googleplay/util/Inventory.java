/*
 * Keeps owned purchases keyed by SKU in insertion order. Adding the same SKU again replaces the
 * purchase but keeps its first position. getAllPurchases returns a new list on each call.
 */
package com.android.lesdo.googleplay.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new LinkedHashMap<>();

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchaseMap.values());
    }
}
