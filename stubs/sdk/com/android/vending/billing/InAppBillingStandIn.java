// Stand-in for the Google Play in-app billing service that IabHelper binds. It charges nothing
// and holds no product or purchase of its own: it knows only what a test's own addProduct and
// addPurchase calls give it, and answers from that. A test registers it for the bind intent,
// e.g. with ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String> products = new LinkedHashMap<>();   // sku -> details JSON
    private final Map<String, String[]> purchases = new LinkedHashMap<>(); // token -> {sku, JSON, signature}

    public InAppBillingStandIn(Context context) {
        this.context = context;
    }

    /** A product the store offers, given as its details JSON (productId, title, price...). */
    public synchronized void addProduct(String detailsJson) throws JSONException {
        products.put(new JSONObject(detailsJson).getString("productId"), detailsJson);
    }

    /** An owned, unconsumed purchase, given as its purchase JSON and its signature. */
    public synchronized void addPurchase(String purchaseJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseJson);
        purchases.put(o.getString("purchaseToken"), new String[] {o.getString("productId"), purchaseJson, signature});
    }

    public synchronized boolean owns(String sku) {
        for (String[] p : purchases.values()) {
            if (p[0].equals(sku)) return true;
        }
        return false;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        List<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus != null) {
            for (String sku : skus) {
                if (products.containsKey(sku)) details.add(products.get(sku));
            }
        }
        Bundle b = response(0);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!products.containsKey(sku)) return response(4);
        if (owns(sku)) return response(7);
        // The purchase screen is the store's; here nothing answers it, so nothing is paid.
        Intent screen = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload);
        Bundle b = response(0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String[] p : purchases.values()) {
            data.add(p[1]);
            signatures.add(p[2]);
        }
        Bundle b = response(0);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchases.remove(purchaseToken) != null ? 0 : 8;
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }
}
