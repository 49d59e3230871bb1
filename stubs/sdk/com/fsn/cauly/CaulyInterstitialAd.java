// Stand-in for the Cauly SDK's interstitial (com.fsn.cauly.CaulyInterstitialAd).
// requestInterstitialAd reports onReceiveInterstitialAd (not chargeable) on the main looper; show
// uses the loaded ad once, as a blank full-screen dialog over the activity, and dismissing that
// dialog reports onClosedInterstitialAd. cancel drops a pending or loaded ad.
package com.fsn.cauly;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class CaulyInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;
    private Activity activity;
    private boolean loaded;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        this.activity = activity;
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onReceiveInterstitialAd(this, false);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onClosedInterstitialAd(this);
        });
        dialog.show();
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}
