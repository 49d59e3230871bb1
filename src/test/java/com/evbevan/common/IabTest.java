/*
 * Drives C's in-app billing code inside Robolectric: a local billing service bound to the
 * com.android.vending billing intent, MainActivity start-up that loads products and owned
 * purchases, buy requests answered through onActivityResult, and the listeners that report and
 * consume purchases. Outcomes are read from NativeEngine: iabPurchasedTransaction calls carry a
 * pipe-separated status string, and CHECK_IAB notifications carry purchases sent on for checking.
 * C.IAB_ITEMS and the engine log are static, so both are cleared before each test.
 */
package com.evbevan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStandIn;
import com.evbevan.baduk2.MainActivity;
import com.evbevan.common.iab.IabResult;
import com.evbevan.common.iab.Inventory;
import com.evbevan.common.iab.Purchase;
import com.evbevan.engine.NativeEngine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IabTest {
    /**
     * Product id that is registered in the store and used for every buy.
     */
    static final String STAR1 = "g.baduk.star1";
    /**
     * Created per test instance, so products and purchases added in one test do not carry over to
     * the next.
     */
    InAppBillingStandIn store = new InAppBillingStandIn(RuntimeEnvironment.getApplication());

    @Before
    public void clear() {
        C.IAB_ITEMS.clear();
        NativeEngine.reset();
    }

    static String purchase(String orderId, String sku, String token) {
        // Builds a minimal purchase JSON from order id, product id and token; passing an empty
        // order id produces an empty purchase.
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    ActivityController<MainActivity> start(boolean bindStore) throws Exception {
        // Without this binding the billing intent resolves to nothing, which drives the
        // setup-failure path.
        if (bindStore) {
            store.addProduct("{\"productId\":\"" + STAR1 + "\",\"title\":\"Star\",\"price\":\"KRW 1,100\","
                    + "\"price_amount_micros\":\"1000000\",\"price_currency_code\":\"KRW\",\"description\":\"d\"}");
            // Routes the billing bind intent, limited to the com.android.vending package, to the
            // local store object.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                    new ComponentName("com.android.vending", "Billing"), store);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup continues on the main looper; idling it lets the product and inventory queries
        // finish before any assertion.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    List<Object> transactions() {
        // Keeps only each call's first argument, the status string.
        return NativeEngine.calls("iabPurchasedTransaction").stream().map(a -> a.get(0)).toList();
    }

    @Test
    public void startStoresProductsAndLeavesUnverifiedPurchases() throws Exception {
        store.addPurchase(purchase("A2", "g.baduk.star2", "t2"), "c2ln");
        start(true);
        // Item info joins its fields with '|', and an id the store does not sell returns null.
        assertEquals("IAP_Product|g.baduk.star1|Star|KRW 1,100|d|KRW|1.1", C.getItemInfoString(STAR1));
        assertNull(C.getItemInfoString("g.baduk.star2"));
        // 서명이 맞지 않는 구매는 엔진에 알리지도, 소모하지도 않는다
        assertEquals(Collections.emptyList(), transactions());
        // The unverified purchase is still owned by the store, so it was not consumed.
        assertTrue(store.owns("g.baduk.star2"));
    }

    @Test
    public void withoutBillingServiceSetupFailsAndPurchasesFail() throws Exception {
        start(false);
        // A setup failure is only logged, under the EVBEVAN tag.
        assertTrue(ShadowLog.getLogsForTag("EVBEVAN").stream().anyMatch(l -> l.msg.startsWith("Problem setting up In-app Billing")));
        C.buyIabItem(STAR1, "payload");
        assertEquals(1, transactions().size());
        // A buy without a working helper still reports an IAP_Failed transaction with UNKNOWN
        // product and order, followed by further text.
        assertTrue(((String) transactions().get(0)).startsWith("IAP_Failed|UNKNOWN|UNKNOWN|"));
        // With the helper null, buyIabItem reports nothing, so the count stays at 1.
        C.iabHelper = null;
        C.buyIabItem(STAR1, "payload");
        assertEquals(1, transactions().size());
    }

    void buyAndAnswer(int resultCode, int response, String json) {
        Activity activity = C.mainActivity;
        C.buyIabItem(STAR1, "payload");
        // The buy launches through an intent sender under RC_REQUEST; the result is then fed back
        // under the same code, with the response code, purchase JSON and signature extras.
        assertEquals(C.RC_REQUEST, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        shadowOf(activity).callOnActivityResult(C.RC_REQUEST, resultCode, new Intent().putExtra("RESPONSE_CODE", response)
                .putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
    }

    @Test
    public void boughtItemGoesToEngineForCheckButFailsTheSignature() throws Exception {
        start(true);
        String json = purchase("A1", STAR1, "t1");
        buyAndAnswer(Activity.RESULT_OK, 0, json);
        // The CHECK_IAB payload is order id, product id and raw JSON joined by '|', with the
        // signature appended after '^'.
        assertEquals(Arrays.asList("A1|g.baduk.star1|" + json + "^c2ln"), NativeEngine.notifications("CHECK_IAB"));
        // The signature then fails to verify, so the engine also gets IAP_Failed with the product
        // and order.
        assertEquals(Arrays.asList("IAP_Failed|g.baduk.star1|A1"), transactions());
    }

    @Test
    public void cancelledOrEmptyPurchaseSendsNoCheck() throws Exception {
        start(true);
        // A cancelled result, and a purchase with an empty order id, each produce a failure
        // transaction but no CHECK_IAB.
        buyAndAnswer(Activity.RESULT_CANCELED, 1, null);
        buyAndAnswer(Activity.RESULT_OK, 0, purchase("", STAR1, "t1"));
        assertEquals(Collections.emptyList(), NativeEngine.notifications("CHECK_IAB"));
        assertEquals(2, transactions().size());
        assertTrue(((String) transactions().get(0)).startsWith("IAP_Failed|UNKNOWN|UNKNOWN|"));
    }

    @Test
    public void verifiedPurchasesAreReportedAndConsumed() throws Exception {
        start(true);
        store.addPurchase(purchase("A1", STAR1, "t1"), "c2ln");
        store.addPurchase(purchase("A3", "g.baduk.star3", "t3"), "c2ln");
        Inventory inventory = new Inventory();
        inventory.addPurchase(new Purchase("inapp", purchase("A1", STAR1, "t1")));
        // The listeners are called directly with a success result, skipping the activity-result
        // path; each purchase is reported as IAP_PurchasedGoogle and then consumed.
        C.mGotInventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), inventory);
        C.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase("inapp", purchase("A3", "g.baduk.star3", "t3")));
        // Consumption finishes on the main looper, so the looper is idled before ownership is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("IAP_PurchasedGoogle|g.baduk.star1|A1", "IAP_PurchasedGoogle|g.baduk.star3|A3"), transactions());
        assertFalse(store.owns(STAR1));
        assertFalse(store.owns("g.baduk.star3"));
    }

    @Test
    public void destroyDisposesHelper() throws Exception {
        start(true).destroy();
        // Destroying the activity clears C.iabHelper and unbinds the one billing service
        // connection.
        assertNull(C.iabHelper);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
