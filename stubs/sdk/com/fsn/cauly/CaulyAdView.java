// Stand-in for the Cauly SDK's banner view (com.fsn.cauly.CaulyAdView).
// No network: once it has its settings and is attached to a window, it fills itself with a blank
// 50dp high ad (320dp wide, or full width in the "Adaptive" height mode) and reports onReceiveAd
// (not chargeable) on the main looper, once. destroy drops the ad and any pending report. There is
// no refresh for pause to hold.
package com.fsn.cauly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class CaulyAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyAdViewListener listener;
    private boolean requested;

    public CaulyAdView(Context context) {
        super(context);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(CaulyAdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo == null || requested) return;
        requested = true;
        handler.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            addView(new View(getContext()), new LayoutParams("Adaptive".equals(adInfo.bannerHeight)
                    ? LayoutParams.MATCH_PARENT : (int) (320 * density), (int) (50 * density)));
            if (listener != null) listener.onReceiveAd(this, false);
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
