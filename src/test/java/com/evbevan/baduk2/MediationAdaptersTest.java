/*
 * Exercises the banner and interstitial mediation adapters through a recording proxy listener.
 * Each adapter is requested with an Application context, with an Activity, and after being
 * destroyed, and the test checks the order of listener calls. The event forwarders are also
 * checked for how each network's error codes map onto the listener's failure codes.
 */
package com.evbevan.baduk2;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.evbevan.baduk2.banner.*;
import com.evbevan.baduk2.interstitial.*;
import com.evbevan.common.C;
import com.google.android.gms.ads.mediation.customevent.*;
import com.igaworks.ssp.SSPErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest {
    /**
     * Every listener call is recorded in order as its method name, followed by the first argument
     * when there is one.
     */
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T> T listener(Class<T> type) {
        // Any listener interface works. For a View argument, only its class's simple name is
        // recorded, so onAdLoaded with a CaulyAdView becomes "onAdLoaded CaulyAdView"; a call with
        // no arguments, such as onAdOpened(), becomes "onAdOpened" once trim drops the trailing
        // space.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object arg = a == null ? "" : a[0] instanceof View ? a[0].getClass().getSimpleName() : a[0];
            calls.add((m.getName() + " " + arg).trim());
            return null;
        });
    }

    /**
     * Clears the record, runs r, and requires exactly one onAdFailedToLoad per given code, in
     * order; with no codes given, r must make no calls at all.
     */
    private void expect(Runnable r, Object... failures) {
        calls.clear();
        r.run();
        List<String> want = new ArrayList<>();
        for (Object f : failures) want.add("onAdFailedToLoad " + f);
        assertEquals(want, calls);
    }

    @Test
    public void bannersLoadTheirViewOrMapTheNetworkErrors() {
        CustomEventBannerListener l = listener(CustomEventBannerListener.class);
        CaulyBanner cauly = new CaulyBanner();
        C.adLayout = null;
        // With C.adLayout null, the request from an Activity fails at once with 0, giving the
        // first recorded entry.
        cauly.requestBannerAd(activity, l, "c", null, null, null);
        C.adLayout = new LinearLayout(activity);
        activity.setContentView(C.adLayout);
        CustomEventBanner[] banners = {cauly, new AdfitBanner(), new IgawBanner()};
        for (CustomEventBanner b : banners) {
            b.requestBannerAd(activity.getApplication(), l, "c", null, null, null);
            b.requestBannerAd(activity, l, "c", null, null, null);
        }
        // The three Application-context failures are recorded at once, while the loads arrive only
        // as the looper runs, so all failures come before the loads.
        idleMainLooper();
        assertEquals(asList("onAdFailedToLoad 0", "onAdFailedToLoad 1", "onAdFailedToLoad 1", "onAdFailedToLoad 1",
                "onAdLoaded CaulyAdView", "onAdLoaded BannerAdView", "onAdLoaded IgawBannerAd"), calls);
        // The adapters hand their views to the listener without adding them to C.adLayout.
        assertEquals(0, C.adLayout.getChildCount());

        // Each pair is a network code and the expected listener code; for example, Cauly's 400
        // maps to 1, and 500 or an unlisted 7 maps to 0.
        for (int[] c : new int[][] {{100, 3}, {200, 3}, {400, 1}, {-200, 1}, {500, 0}, {-100, 0}, {7, 0}}) {
            expect(() -> cauly.onFailedToReceiveAd(null, c[0], "m"), c[1]);
        }
        AdfitBannerEventForwarder adfit = new AdfitBannerEventForwarder(l, null);
        for (int[] c : new int[][] {{202, 2}, {301, 1}, {302, 3}, {501, 0}, {601, 0}, {7, 0}}) {
            expect(() -> adfit.onAdFailed(c[0]), c[1]);
        }
        IgawBannerEventForwarder igaw = new IgawBannerEventForwarder(l, null, activity);
        for (int[] c : new int[][] {{2030, 1}, {100001, 2}, {5003, 0}, {5002, 3}}) {
            // The Igaw forwarder reports two failures for a listed code, 3 and then the mapped
            // code; the unlisted 7 below gives only 3.
            expect(() -> igaw.OnBannerAdReceiveFailed(new SSPErrorCode(c[0], "m")), 3, c[1]);
        }
        expect(() -> igaw.OnBannerAdReceiveFailed(new SSPErrorCode(7, "m")), 3);

        // Destroyed: no report, out of the layout.
        for (CustomEventBanner b : banners) {
            b.requestBannerAd(activity, l, "c", null, null, null);
            b.onPause();
            b.onResume();
            b.onDestroy();
            b.onDestroy();
        }
        // After pause, resume and a double destroy, running the looper produces no listener calls
        // and leaves no views in the layout.
        expect(() -> idleMainLooper());
        assertEquals(0, C.adLayout.getChildCount());
    }

    @Test
    public void interstitialsLoadShowAndClose() {
        CustomEventInterstitialListener l = listener(CustomEventInterstitialListener.class);
        // For each adapter, the Application-context request fails with 1, the load from the
        // request destroyed straight afterwards is never reported, and the third request loads,
        // shows a dialog and closes it on dismiss.
        for (CustomEventInterstitial i : new CustomEventInterstitial[] {new CaulyInterstitial(), new IgawInterstitial()}) {
            i.requestInterstitialAd(activity.getApplication(), l, "c", null, null);
            i.requestInterstitialAd(activity, l, "c", null, null);
            i.onDestroy();
            i.requestInterstitialAd(activity, l, "c", null, null);
            idleMainLooper();
            i.showInterstitial();
            ShadowDialog.getLatestDialog().dismiss();
            idleMainLooper();
        }
        // Cauly reports no onAdOpened when its dialog shows, while Igaw does.
        assertEquals(asList("onAdFailedToLoad 1", "onAdLoaded", "onAdClosed",
                "onAdFailedToLoad 1", "onAdLoaded", "onAdOpened", "onAdClosed"), calls);

        CaulyInterstitialEventForwarder cauly = new CaulyInterstitialEventForwarder(l, null);
        expect(() -> cauly.onFailedToReceiveInterstitialAd(null, 400, "m"), 3);
        cauly.onLeaveInterstitialAd(null);
        // Index 1, because expect clears only at its start, so the failure from the line above is
        // still at index 0.
        assertEquals("onAdLeftApplication", calls.get(1));
        IgawInterstitialEventForwarder igaw = new IgawInterstitialEventForwarder(l, null);
        // For Igaw, a receive failure of 1000 maps to 2, and an open failure of 5002 maps to 3.
        expect(() -> igaw.OnInterstitialReceiveFailed(new SSPErrorCode(1000, "m")), 2);
        expect(() -> igaw.OnInterstitialOpenFailed(new SSPErrorCode(5002, "m")), 3);
    }
}
