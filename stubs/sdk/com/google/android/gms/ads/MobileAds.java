// Stand-in for the Google Mobile Ads SDK's entry point (com.google.android.gms.ads.MobileAds):
// keeps the request configuration and the app id; there is no service to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;
    private static String appId;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
