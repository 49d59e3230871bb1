/*
 * Plugs an Adfit banner into AdMob custom-event mediation: requestBannerAd builds an Adfit view at
 * full width by content height, uses the mediation server parameter as its Adfit client id, and
 * hands load, failure and click events to an AdfitBannerEventForwarder. The same view field is
 * then paused, resumed and destroyed by the mediation lifecycle calls.
 */
package com.evbevan.baduk2.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdfitBanner implements CustomEventBanner {
    static final String TAG = AdfitBanner.class.getCanonicalName();
    /**
     * Holds the most recently requested view; null before any request and after onDestroy, which
     * turns pause and resume into no-ops.
     */
    protected BannerAdView ad;

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener listener, String serverParameter, AdSize size,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        // A non-Activity context is rejected with an invalid-request error and no view is created.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        ad = new BannerAdView(context);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            ad.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ad.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ad.setAdListener(new AdfitBannerEventForwarder(listener, ad));
        ad.setClientId(serverParameter);
        // Loading starts last, after the forwarder is attached, so it is in place before any
        // result arrives.
        ad.loadAd();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onPause() {
        Log.w(TAG, "onPause");
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void onResume() {
        Log.w(TAG, "onResume");
        if (ad != null) {
            ad.resume();
        }
    }

}
