/*
 * Plugs an IGAW SSP banner into AdMob custom-event mediation: the mediation server parameter
 * becomes the placement id, the banner is fixed at 320x50 with automatic background colour and no
 * animation, and an IgawBannerEventForwarder relays its results to AdMob.
 */
package com.evbevan.baduk2.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.part.banner.IgawBannerAd;

public class IgawBanner implements CustomEventBanner {
    static final String TAG = IgawBanner.class.getCanonicalName();
    /**
     * Last requested banner; onDestroy stops it, while pause and resume leave it untouched.
     */
    private IgawBannerAd igawBannerAd;

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener listener, String serverParameter, AdSize size,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        // A non-Activity context fails the request as invalid before any banner is created.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        Log.e("IGAW banner", "IGAW requestBannerAd: " + serverParameter);
        igawBannerAd = new IgawBannerAd(context);

        /** IgawBannerAd 기본세팅 **/
        igawBannerAd.setPlacementId(serverParameter);

        // 배너 사이즈 설정
        igawBannerAd.setAdSize(com.igaworks.ssp.AdSize.BANNER_320x50);

        // The forwarder is attached before loadAd so the first result reaches AdMob.
        igawBannerAd.setBannerEventCallbackListener(new IgawBannerEventForwarder(listener, igawBannerAd, context));

        // 배경색 자동 설정
        igawBannerAd.setAutoBgColor(true);

        igawBannerAd.setBannerAnimType(BannerAnimType.NONE);
        igawBannerAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // Only a banner that was actually created is stopped; onDestroy before any request does
        // nothing.
        if (igawBannerAd != null) {
            igawBannerAd.stopAd();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}
