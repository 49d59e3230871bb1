/*
 * Checks C's ad helpers against a started MainActivity. It covers the four page banners inside
 * C.adLayout and the SHOW_BOTTOM_BANNER notifications each show sends to the engine. It also
 * covers the interstitial's show-or-load cycle and the Kakao banner layout, which is created once
 * and reused.
 */
package com.evbevan.common;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.view.View;

import com.evbevan.baduk2.MainActivity;
import com.evbevan.engine.NativeEngine;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CAdsTest {
    private MainActivity activity;

    @Before
    public void start() {
        // C's statics survive between tests, so they are cleared before each activity builds its
        // own ad views.
        C.adLayout = null;
        C.lastAdView = null;
        C.kakaoAdLayout = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleMainLooper();
    }

    @Test
    public void bannersShowForTheAskedPageOnly() {
        assertSame(activity.findViewById(android.R.id.content), C.adLayout.getParent());
        for (int i = 0; i < 4; i++) assertEquals(GONE, C.adLayout.getChildAt(i).getVisibility());
        // Child 0 is the "exit" page's banner and child 2 the "ranking" page's.
        AdView exit = (AdView) C.adLayout.getChildAt(0), ranking = (AdView) C.adLayout.getChildAt(2);

        C.showBannerAd("ranking");
        idleMainLooper();
        // Showing a page makes both the layout and that page's banner visible.
        assertEquals(VISIBLE, C.adLayout.getVisibility());
        assertEquals(VISIBLE, ranking.getVisibility());
        C.showBannerAd("exit");
        idleMainLooper();
        assertEquals(GONE, ranking.getVisibility());
        assertEquals(VISIBLE, exit.getVisibility());
        C.showBannerAd("ranking");
        idleMainLooper();
        assertEquals(GONE, exit.getVisibility());
        // Hidden banners are destroyed, so the page shows a new one in the old one's place.
        AdView again = C.lastAdView;
        assertNotSame(ranking, again);
        assertEquals(VISIBLE, again.getVisibility());
        // The new banner takes the old one's slot, so the layout still has four children.
        assertEquals(4, C.adLayout.getChildCount());
        // Every show, the first of a page too, tells the engine the banner's 50dp height.
        String height = "" + (int) (50 * activity.getResources().getDisplayMetrics().density);
        assertEquals(Arrays.asList(height, height, height), NativeEngine.notifications("SHOW_BOTTOM_BANNER"));

        // A tap on the ad destroys the banner; the page's next show still has one.
        again.getAdListener().onAdOpened();
        C.showBannerAd("ranking");
        idleMainLooper();
        assertEquals(VISIBLE, C.lastAdView.getVisibility());
        // That show sent the fourth notification.
        assertEquals(4, NativeEngine.notifications("SHOW_BOTTOM_BANNER").size());

        C.hideBannerAd();
        idleMainLooper();
        assertEquals(GONE, C.adLayout.getVisibility());
        for (int i = 0; i < 4; i++) assertEquals(GONE, C.adLayout.getChildAt(i).getVisibility());

        // Loaded after the page was let go, and a page with no banner: nothing shows.
        C.showBannerAd("exit");
        C.hideBannerAd();
        idleMainLooper();
        C.showBannerAd("nowhere");
        idleMainLooper();
        assertEquals(GONE, C.adLayout.getVisibility());
        for (int i = 0; i < 4; i++) assertEquals(GONE, C.adLayout.getChildAt(i).getVisibility());
        // Neither the late load nor the unknown "nowhere" page added a notification, so the count
        // is still four.
        assertEquals(4, NativeEngine.notifications("SHOW_BOTTOM_BANNER").size());
    }

    @Test
    public void interstitialShowsWhenLoadedAndLoadsAgain() {
        C.showInterstitialAd();
        // The first call shows a dialog at once.
        idleMainLooper();
        Dialog first = getLatestDialog();
        assertTrue(first.isShowing());
        first.dismiss();
        idleMainLooper();
        C.showInterstitialAd();
        // After the dismiss, the next call shows a newly loaded ad in a different dialog.
        idleMainLooper();
        Dialog second = getLatestDialog();
        assertNotSame(first, second);

        C.showInterstitialAd(); // used up: loads again instead
        idleMainLooper();
        assertSame(second, getLatestDialog());
        // This call shows the ad that the previous call loaded.
        C.showInterstitialAd();
        idleMainLooper();
        assertNotSame(second, getLatestDialog());
    }

    @Test
    public void kakaoBannerIsMadeOnceAndHides() {
        C.showKakaoBannerAd();
        idleMainLooper();
        // The first show creates the layout, attaches it to the content view and puts
        // C.kakaoAdView in it as the first child.
        View layout = C.kakaoAdLayout;
        assertSame(activity.findViewById(android.R.id.content), layout.getParent());
        assertSame(C.kakaoAdView, C.kakaoAdLayout.getChildAt(0));
        assertEquals(VISIBLE, layout.getVisibility());

        C.hideKakaoBannerAd();
        idleMainLooper();
        assertEquals(GONE, layout.getVisibility());
        C.showKakaoBannerAd();
        idleMainLooper();
        // The second show reuses the hidden layout instead of building a new one.
        assertSame(layout, C.kakaoAdLayout);
        assertEquals(VISIBLE, layout.getVisibility());
    }
}
