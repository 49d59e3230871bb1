// Stand-in for the Cauly SDK's settings builder (com.fsn.cauly.CaulyAdInfoBuilder).
package com.fsn.cauly;

public class CaulyAdInfoBuilder {
    private final String appCode;
    private String bannerHeight;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    /** The blank ad has no transition to animate. */
    public CaulyAdInfoBuilder effect(String effect) {
        return this;
    }

    public CaulyAdInfoBuilder bannerHeight(String bannerHeight) {
        this.bannerHeight = bannerHeight;
        return this;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode, bannerHeight);
    }
}
