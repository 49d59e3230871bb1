// Stand-in for the Kakao Adfit SDK's banner view (com.kakao.adfit.ads.ba.BannerAdView).
// No network: loadAd fills the view with a blank 320x50dp ad and reports onAdLoaded on the main
// looper; destroy drops the ad and any pending report. There is no refresh for pause to hold.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String clientId;
    private AdListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (clientId == null) {
            throw new IllegalStateException("Client id is not set.");
        }
        handler.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(new View(getContext()),
                    new LayoutParams((int) (320 * density), (int) (50 * density), Gravity.CENTER_HORIZONTAL));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
