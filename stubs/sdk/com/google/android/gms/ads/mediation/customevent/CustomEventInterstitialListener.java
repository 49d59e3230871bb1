// Stand-in for the Google Mobile Ads SDK's custom-event interstitial listener
// (com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener): what an adapter reports.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
