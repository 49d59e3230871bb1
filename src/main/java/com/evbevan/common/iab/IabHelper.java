/*
 * Drives one billing session: startSetup binds the Play Store's billing service, and a successful
 * connection sets mSetupDone, which every later operation checks. queryInventoryAsync,
 * consumeAsync and launchPurchaseFlow all share a single slot, mAsyncOperation. flagStartAsync
 * claims it and throws if it is taken, and flagEndAsync releases it. Queries and consumption are
 * posted to the main looper. A purchase holds the slot across the Activity round trip until
 * handleActivityResult or a launch failure releases it. disposeWhenFinished either unbinds at once
 * or leaves flagEndAsync to unbind after the running operation, and once disposed no listener
 * hears any later result.
 */
package com.evbevan.common.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.evbevan.common.C;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds Google Play's in-app billing service (API 3, "inapp" items) and runs its operations:
 * setup, inventory query, purchase flow and consumption. Queries and consumption run on the main
 * looper, one at a time; each result goes to the listener the caller gave. A purchase counts as
 * bought only when its signature checks out against the base64 public key.
 */
public class IabHelper {
    /**
     * IabResult.isSuccess compares only against 0, so every other code here, whether it comes from
     * the service or is one of the helper's own negative codes, counts as a failure.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    // IabHelper 자체 오류 코드
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_NOT_SET_UP = -1006;

    /**
     * Passed to every service call; setup asks whether this version supports "inapp" items.
     */
    public static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Set when the service connects; cleared when it disconnects and by dispose.
     */
    public IInAppBillingService mService;

    private Context mContext;
    private final String mSignatureBase64;
    /**
     * Query and consume runnables run on the main thread, and only after the calling code has
     * returned, even when that code is itself on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection mServiceConn;
    /**
     * True only after isBillingSupported returned 0; queries, purchases and consumption check it
     * at the moment they run.
     */
    private boolean mSetupDone;
    /**
     * Once set, a late service connection is ignored and flagEndAsync returns false, so no
     * listener is called.
     */
    private boolean mDisposed;
    /**
     * Set by disposeWhenFinished while a query or consumption runs; flagEndAsync then performs the
     * disposal.
     */
    private boolean mDisposeAfterAsync;
    /**
     * Name of the running operation, or null when the single slot is free.
     */
    private String mAsyncOperation;
    /**
     * Recorded only once the buy intent has been launched; handleActivityResult matches it against
     * the incoming request code.
     */
    private int mRequestCode;
    /**
     * Non-null only while a purchase screen is pending. Clearing it makes a repeated result for
     * the same code return false.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The argument order differs from the other listeners: the purchase comes first, then the
     * result.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Another operation is still running; only one runs at a time. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Binding and unbinding both go through this application context, so the helper keeps no
        // reference to the caller's Activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** Binds the billing service; the listener hears whether "inapp" billing is supported. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The listener is normally told of setup from this callback, which arrives on the main
        // thread after startSetup has returned.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If the helper was disposed before the connection arrived, nothing is recorded
                // and the listener is never called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    // 결제 서비스가 아닌 바인더(또는 null)는 결제 불가로 본다.
                    int response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                            : mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // Only 0 sets mSetupDone; any other code, for example 3, leaves it false and
                    // goes to the listener as a failed result.
                    mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    result = new IabResult(response, mSetupDone ? "Setup successful." : "In-app billing v3 unavailable.");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                listener.onIabSetupFinished(result);
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Pinning the package means only the Play Store app can answer this bind action.
        intent.setPackage("com.android.vending");
        // bindService returns false when nothing can be bound. The listener is then called
        // synchronously, before startSetup returns.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // 결제 서비스가 없는 기기
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /** Owned purchases (signature checked) and, if asked, the details of the SKUs given. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // If another operation holds the slot, this throws before anything is posted, and the
        // listener is never called.
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            public void run() {
                Inventory inv = new Inventory();
                // When querySkuDetails is false, the SKU list is dropped and only owned purchases
                // are fetched.
                IabResult result = queryInventory(inv, querySkuDetails ? moreSkus : null);
                // The slot is released before the listener runs, so the listener may start the
                // next operation, such as a consume, from inside the callback.
                if (flagEndAsync()) listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    private IabResult queryInventory(Inventory inv, List<String> skus) {
        // Checked when the runnable runs on the main looper, not when it was queued.
        if (!mSetupDone) return notSetUp();
        try {
            String pkg = mContext.getPackageName();
            // The null continuation token asks for the owned items from the start of the list.
            Bundle owned = mService.getPurchases(API_VERSION, pkg, ITEM_TYPE_INAPP, null);
            int response = getResponseCode(owned);
            // A non-zero code returns at once, leaving inv empty.
            if (response != BILLING_RESPONSE_RESULT_OK) return new IabResult(response, "Error refreshing inventory (querying owned items).");
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are read in parallel by index i; a missing data list
            // counts as no purchases.
            for (int i = 0; data != null && i < data.size(); i++) {
                // A purchase that fails verification is left out, so getPurchase returns null for
                // its SKU as if it were not owned, while the query still reports success.
                if (verifyPurchase(mSignatureBase64, data.get(i), signatures.get(i))) inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i)));
                else C.logError("Purchase signature verification failed, not added: " + data.get(i));
            }
            // With no SKUs to price, the owned purchases alone make a successful result.
            if (skus == null || skus.isEmpty()) return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            Bundle query = new Bundle();
            // The list is copied into an ArrayList because Bundle.putStringArrayList takes only
            // that type.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
            Bundle details = mService.getSkuDetails(API_VERSION, pkg, ITEM_TYPE_INAPP, query);
            response = getResponseCode(details);
            if (response != BILLING_RESPONSE_RESULT_OK) return new IabResult(response, "Error refreshing inventory (querying prices of items).");
            ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
            for (int i = 0; list != null && i < list.size(); i++) {
                inv.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, list.get(i)));
            }
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            // Reached when a Purchase or SkuDetails constructor rejects its JSON; entries added
            // before the bad one stay in inv, which still goes to the listener.
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /** Starts the store's purchase screen; the answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Reported synchronously; the slot is not claimed and no exception is thrown.
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(notSetUp(), null);
            return;
        }
        // From here the slot stays held through the store's screen, until handleActivityResult or
        // the failure path below releases it.
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Both values are stored before the screen starts so that handleActivityResult can
                // recognise the answer.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            // A non-zero service code skips the launch and reports that code to the listener.
            failure = new IabResult(response, "Unable to buy item " + sku + ".");
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
        }
        // The failure paths clear the listener and release the slot before reporting, so the
        // listener can retry straight away.
        mPurchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Takes the purchase screen's answer. Returns false when it is not the pending purchase's
     * request code; otherwise reports the purchase to the flow's listener and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A matching code with no pending listener, whether already handled or never launched,
        // also returns false, which leaves the result for the caller to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared and the slot released before the outcome is worked out, so a new
        // purchase may start from the callback.
        mPurchaseListener = null;
        flagEndAsync();
        IabResult result;
        Purchase purchase = null;
        // An absent Intent gives -1002; an Intent whose extras have no RESPONSE_CODE counts as 0.
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        // RESULT_OK with code 0 goes on to parse and verify; RESULT_OK with code 3 reports 3; any
        // other resultCode, such as RESULT_CANCELED, becomes -1005 whatever the code.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // The Purchase is built before verification so the failure message can name the
                // SKU; on a verification failure it still reaches the listener, together with the
                // failed result.
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData);
                if (verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) result = new IabResult(response, "Success");
                else result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
            } catch (JSONException | NullPointerException e) {
                // A null or malformed purchase JSON ends here, and purchase stays null.
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else {
            result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase canceled or failed, result code " + resultCode + ".");
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Consumes an owned purchase so it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        // The slot is claimed when consumeAsync is called, before the post, so a second call
        // throws at once.
        flagStartAsync("consume");
        mHandler.post(new Runnable() {
            public void run() {
                IabResult result;
                try {
                    // If setup is not done when this runs, the service is not called and the
                    // result carries -1006.
                    int response = !mSetupDone ? IABHELPER_NOT_SET_UP
                            : mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    // The message is the same either way; isSuccess on the service's code alone
                    // decides the outcome.
                    result = new IabResult(response, "Consuming sku " + purchase.getSku() + ".");
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku() + ".");
                }
                if (flagEndAsync()) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** Unbinds the service now, or once the running query or consumption has finished. */
    public void disposeWhenFinished() {
        // Only a running query or consumption defers disposal. With nothing running, or while a
        // purchase screen is pending, disposal happens now, and the pending purchase's listener is
        // dropped.
        if (mAsyncOperation != null && mPurchaseListener == null) mDisposeAfterAsync = true;
        else dispose();
    }

    private void dispose() {
        C.logDebug("Disposing in-app billing helper.");
        // After the first dispose, mServiceConn and mContext are null, so a second call does not
        // unbind again.
        if (mServiceConn != null && mContext != null) mContext.unbindService(mServiceConn);
        mDisposed = true;
        mSetupDone = false;
        mService = null;
        mServiceConn = null;
        mContext = null;
        mPurchaseListener = null;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // For example, calling consumeAsync while "refresh inventory" runs throws an exception
        // whose message names both operations.
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    /** Ends the running operation; false when the helper is disposed and nobody is to hear of it. */
    private boolean flagEndAsync() {
        // The slot is freed before any deferred disposal, and the return value tells the caller
        // whether to notify its listener.
        mAsyncOperation = null;
        if (mDisposeAfterAsync) dispose();
        return !mDisposed;
    }

    private static IabResult notSetUp() {
        return new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
    }

    // RESPONSE_CODE 없음은 성공(0)으로 본다. 서비스에 따라 int 또는 long으로 온다.
    private static int getResponseCode(Bundle b) {
        // A null bundle also lands on 0. Integer 0 and Long 0L both give 0, while a non-numeric
        // value such as a String gives -1002.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Number) return ((Number) o).intValue();
        return IABHELPER_BAD_RESPONSE;
    }

    // 구매 서명 검증: 주어진 base64 공개키(X.509)로 SHA1withRSA 서명을 확인한다. 키나 서명이 잘못되면 실패.
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // An empty key, data or signature fails at once, so an unsigned purchase is never
        // accepted.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            // A signature mismatch returns false; bad base64 or an invalid key throws, and the
            // exception is logged below and also reported as false.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            C.logError("Purchase signature check failed: " + e);
            return false;
        }
    }
}
