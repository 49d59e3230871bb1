// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView).
// No network and no mediation: loadAd fills the view with a blank ad of its AdSize and reports
// onAdLoaded to its listener on the main looper; destroy drops the ad and any pending report, and
// a destroyed view loads no more ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) return;
        handler.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(new View(getContext()), new LayoutParams(
                    adSize.width == AdSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : (int) (adSize.width * density),
                    (int) (adSize.height * density)));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    /** No mediation adapter served the ad. */
    public String getMediationAdapterClassName() {
        return null;
    }
}
