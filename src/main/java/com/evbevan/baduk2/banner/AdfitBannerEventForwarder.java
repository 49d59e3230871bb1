/*
 * Relays Adfit banner events to the AdMob custom-event listener, handing over the view it was
 * built with on success and turning Adfit error numbers into AdMob error codes.
 */
package com.evbevan.baduk2.banner;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdfitBannerEventForwarder implements AdListener {
    private CustomEventBannerListener mBannerListener;
    private BannerAdView mAdView;

    public AdfitBannerEventForwarder(CustomEventBannerListener listener, BannerAdView adview) {
        mBannerListener = listener;
        mAdView = adview;
    }

    @Override
    public void onAdLoaded() {
        // The loaded view reported is the one passed to the constructor, so AdMob shows that exact
        // view.
        mBannerListener.onAdLoaded(mAdView);
    }

    // Maps Adfit error codes to AdMob error codes
    @Override
    public void onAdFailed(int error) {
        Log.w("admob", "adf:" + error);
        // For example 202 becomes a network error, 301 invalid request and 302 no fill; 501, 601
        // and any unlisted number such as 999 all become internal error.
        if (error == 202) {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        } else if (error == 301) {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else if (error == 302) {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else if (error == 501) {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (error == 601) {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else {
            mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdClicked() {
        mBannerListener.onAdClicked();
    }
}
