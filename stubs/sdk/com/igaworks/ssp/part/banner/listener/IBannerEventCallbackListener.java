// Stand-in for the IGAWorks SSP SDK's banner listener
// (com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener).
package com.igaworks.ssp.part.banner.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IBannerEventCallbackListener {
    void OnBannerAdReceiveSuccess();

    void OnBannerAdReceiveFailed(SSPErrorCode errorCode);
}
