// Stand-in for the IGAWorks SSP SDK's interstitial show listener
// (com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener).
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
    void OnInterstitialOpened();

    void OnInterstitialOpenFailed(SSPErrorCode errorCode);

    void OnInterstitialClosed(int closeEvent);
}
