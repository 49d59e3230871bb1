// Stand-in for the Cauly SDK's ad settings (com.fsn.cauly.CaulyAdInfo): the app code and the
// banner's height mode, made by CaulyAdInfoBuilder.
package com.fsn.cauly;

public class CaulyAdInfo {
    final String appCode;
    final String bannerHeight;

    CaulyAdInfo(String appCode, String bannerHeight) {
        this.appCode = appCode;
        this.bannerHeight = bannerHeight;
    }
}
