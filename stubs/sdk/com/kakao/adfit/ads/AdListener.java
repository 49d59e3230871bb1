// Stand-in for the Kakao Adfit SDK's ad listener (com.kakao.adfit.ads.AdListener).
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}
