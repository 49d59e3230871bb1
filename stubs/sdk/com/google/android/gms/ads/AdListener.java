// Stand-in for the Google Mobile Ads SDK's ad listener (com.google.android.gms.ads.AdListener):
// the events a banner or interstitial stand-in reports; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
