// Stand-in for the IGAWorks SSP SDK's general interstitial listener
// (com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener). The code only
// names it; its events come through the load and show listeners.
package com.igaworks.ssp.part.interstitial.listener;

public interface IInterstitialEventCallbackListener {
}
