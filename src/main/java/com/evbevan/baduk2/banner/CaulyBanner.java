/*
 * Plugs a Cauly banner into AdMob custom-event mediation, relying on the shared container
 * C.adLayout. requestBannerAd builds a fixed-height Cauly view from the server parameter, attaches
 * it to that container and pauses it, with this object listening for Cauly's results. On a
 * received ad the view is taken off the container and given to AdMob; on failure Cauly's code
 * becomes an AdMob error and the view is removed. The lifecycle calls pause, resume or destroy the
 * current view.
 */
package com.evbevan.baduk2.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.evbevan.common.C;

public class CaulyBanner implements CustomEventBanner, CaulyAdViewListener {
    static final String TAG = "CaulyBanner";

    /**
     * Set only once a request passes both checks; the Cauly callbacks report through it.
     */
    private CustomEventBannerListener bannerListener;
    private CaulyAdView adView = null;
    private Activity bannerActivity = null;
    /**
     * Container taken from C.adLayout; onDestroy and the result callbacks remove the view from it.
     */
    private ViewGroup layout = null;

    @Override
    public void requestBannerAd(final Context context,
                                final CustomEventBannerListener bannerListener, final String serverParameter,
                                AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras) {

        Log.e("CaulyBanner", "caulyAdView requestBannerAd");

        layout = C.adLayout;
        // Without the shared container there is nowhere to attach the view, so the request fails
        // as an internal error.
        if (layout == null) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        if (!(context instanceof Activity)) {
            Log.e(TAG, "Context not an Activity. Returning error!");
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            try {
                this.bannerListener = bannerListener;
                bannerActivity = (Activity) context;

                // A view left from an earlier request is destroyed and emptied before a new one
                // replaces it in the field.
                if (adView != null) {
                    Log.e("CaulyBanner", "caulyAdView null onDestroy");
                    adView.destroy();
                    adView.removeAllViews();
                }

                CaulyAdInfo adInfo = new CaulyAdInfoBuilder(serverParameter).
                        effect("TopSlide").
//                        RectSlide 왼쪽으로 Push 효과 
//                        TopSlide 위에서 슬라이딩 하는 효과 
//                        Fade 투명해지는 효과 
                        bannerHeight("Fixed").
//                        Adaptive: 화면 가로 길이에 따라 배너 가로 길이 변화 
//                        Fixed: 기본 가로 320dp, 세로 50dp 
                        build();

                adView = new CaulyAdView(context);
                adView.setAdInfo(adInfo);
                adView.setAdViewListener(this);
                // Attached to the container while loading; onReceiveAd removes it again before
                // handing it to AdMob, since an Android view can have only one parent.
                layout.addView(adView);
                adView.pause();
            } catch (final Exception e) {
                bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        }
    }

    /**
     * Destroys the view and takes it out of the container; later pause and resume then do nothing.
     */
    public void onDestroy() {
        Log.e(TAG, "onDestroy");
        if (adView != null) {
            adView.destroy();
            layout.removeView(adView);
            adView = null;
        }
    }

    public void onPause() {
        Log.e(TAG, "onPause");
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        Log.e(TAG, "onResume");
        if (adView != null) {
            adView.resume();
        }
    }

    public void onReceiveAd(CaulyAdView view, boolean isChargeableAd) {
        try {
            Log.e(TAG, "onReceiveAd removeView");
            // Detaching first lets AdMob place the view in its own layout.
            layout.removeView(adView);
            try {
                if (adView != null) {
                    Log.e(TAG, "onReceiveAd onAdLoaded");
                    bannerListener.onAdLoaded(adView);
                }
            } catch (Exception e) {
                // A failure inside onAdLoaded is reported as no fill; a failure in the outer
                // removal is reported as internal error.
                bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                Log.e(TAG, "onReceiveAd Exception ERROR_CODE_NO_FILL ");
                layout.removeView(adView);
            }
        } catch (Exception e) {
            Log.e(TAG, "onReceiveAd Exception");
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            layout.removeView(adView);
        }
    }

    // Maps Cauly error codes to AdMob error codes
    public void onFailedToReceiveAd(final CaulyAdView view, final int errorCode, final String errorMessage) {
        Log.e(TAG, "onFailedToReceiveAd error-=-=-=-=-: " + errorCode + "  String " + errorMessage);
        // For example 100 and 200 become no fill, 400 and -200 invalid request, and 500, -100 or
        // any other code internal error; the view is removed from the container in every case.
        if (errorCode == 100) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else if (errorCode == 200) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else if (errorCode == 400) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else if (errorCode == 500) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (errorCode == -100) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (errorCode == -200) {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            bannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
        layout.removeView(adView);
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView view) {

    }

    @Override
    public void onShowLandingScreen(CaulyAdView view) {

    }


}
