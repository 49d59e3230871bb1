// Stand-in for the Google Mobile Ads SDK's banner size (com.google.android.gms.ads.AdSize):
// a width and height in dp; a width of FULL_WIDTH fills the parent.
package com.google.android.gms.ads;

public class AdSize {
    static final int FULL_WIDTH = -1;
    /** Full width, phone height (50dp). */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
