// Stand-in for the Google Mobile Ads SDK's interstitial (com.google.android.gms.ads.InterstitialAd).
// loadAd reports onAdLoaded on the main looper; show uses the loaded ad once, as a blank
// full-screen dialog (onAdOpened), and dismissing that dialog reports onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(context));
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onAdClosed();
        });
        dialog.show();
        if (listener != null) listener.onAdOpened();
    }

    /** No mediation adapter served the ad. */
    public String getMediationAdapterClassName() {
        return null;
    }
}
