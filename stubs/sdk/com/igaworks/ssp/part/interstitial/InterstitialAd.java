// Stand-in for the IGAWorks SSP SDK's interstitial (com.igaworks.ssp.part.interstitial.InterstitialAd).
// loadAd needs a placement id and reports OnInterstitialLoaded on the main looper; showAd uses the
// loaded ad once, as a blank full-screen dialog (OnInterstitialOpened), and dismissing that dialog
// reports OnInterstitialClosed (0: this stand-in has no other way to close). destroy drops a
// pending or loaded ad.
package com.igaworks.ssp.part.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String placementId;
    private IInterstitialLoadEventCallbackListener loadListener;
    private IInterstitialShowEventCallbackListener showListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) {
        loadListener = listener;
    }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) {
        showListener = listener;
    }

    public void loadAd() {
        if (placementId == null) {
            throw new IllegalStateException("Placement id is not set.");
        }
        handler.post(() -> {
            loaded = true;
            if (loadListener != null) loadListener.OnInterstitialLoaded();
        });
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(context));
        dialog.setOnDismissListener(d -> {
            if (showListener != null) showListener.OnInterstitialClosed(0);
        });
        dialog.show();
        if (showListener != null) showListener.OnInterstitialOpened();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loaded = false;
    }
}
