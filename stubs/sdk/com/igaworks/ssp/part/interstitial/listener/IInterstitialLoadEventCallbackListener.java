// Stand-in for the IGAWorks SSP SDK's interstitial load listener
// (com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener).
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialLoadEventCallbackListener {
    void OnInterstitialLoaded();

    void OnInterstitialReceiveFailed(SSPErrorCode errorCode);
}
