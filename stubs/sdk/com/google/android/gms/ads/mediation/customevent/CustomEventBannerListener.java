// Stand-in for the Google Mobile Ads SDK's custom-event banner listener
// (com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener): what an adapter reports.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();
}
