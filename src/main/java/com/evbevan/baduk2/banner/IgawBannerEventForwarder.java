/*
 * Relays IGAW SSP banner results to the AdMob custom-event listener: success hands over the banner
 * view given at construction and logs which network served it, and failure reports AdMob errors
 * chosen from the SSP error code.
 */
package com.evbevan.baduk2.banner;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class IgawBannerEventForwarder implements IBannerEventCallbackListener {
    private CustomEventBannerListener mBannerListener;
    private IgawBannerAd igawBanner;
    private Context context;

    public IgawBannerEventForwarder(CustomEventBannerListener listener, IgawBannerAd adview, Context viewContext) {
        mBannerListener = listener;
        igawBanner = adview;
        context = viewContext;
    }

    @Override
    public void OnBannerAdReceiveSuccess() {
        // The view given is the IgawBannerAd itself, so AdMob displays that banner.
        mBannerListener.onAdLoaded(igawBanner);
        Log.e("IgawBanner", "320x50 bannerAdView.getCurrentNetwork() : " + igawBanner.getCurrentNetwork());
    }

    // Maps SSP error codes to AdMob error codes
    @Override
    public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {

        mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);

        Log.e("IgawBanner", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
        // For example code 2030 gives invalid request, 100001 network error, 5003 internal error
        // and 5002 no fill; any other code gets only the no-fill report made above.
        switch (sspErrorCode.getErrorCode()) {
            case 1000:
            case 2000:
            case 2030:
            case 3300:
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;
            case 100001:
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                break;
            case 5003:
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                break;
            case 5002:
                mBannerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                break;
        }
    }
}
