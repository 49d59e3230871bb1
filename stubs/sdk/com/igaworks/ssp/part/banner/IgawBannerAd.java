// Stand-in for the IGAWorks SSP SDK's banner view (com.igaworks.ssp.part.banner.IgawBannerAd).
// No network and no mediation: loadAd needs a placement id, fills the view with a blank ad of its
// size and reports OnBannerAdReceiveSuccess on the main looper; stopAd drops the ad and any pending
// report. The blank ad has no colours to match and no transition to animate.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class IgawBannerAd extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private AdSize adSize = AdSize.BANNER_320x50;
    private IBannerEventCallbackListener listener;

    public IgawBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    public void setAutoBgColor(boolean autoBgColor) {
    }

    public void setBannerAnimType(BannerAnimType type) {
    }

    public void loadAd() {
        if (placementId == null) {
            throw new IllegalStateException("Placement id is not set.");
        }
        handler.post(() -> {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(new View(getContext()), new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
            if (listener != null) listener.OnBannerAdReceiveSuccess();
        });
    }

    public void stopAd() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    /** No mediated network served the ad. */
    public String getCurrentNetwork() {
        return null;
    }
}
