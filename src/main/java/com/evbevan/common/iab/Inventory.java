package com.evbevan.common.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * What an inventory query found: the details of each product asked for and each owned purchase
 * whose signature checked out, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    public void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }
    public void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }

    @Override
    public String toString() {
        return "Inventory: products " + mSkuMap.keySet() + ", purchases " + mPurchaseMap.keySet();
    }
}
