// Stand-in for the Google Mobile Ads SDK's mediation request
// (com.google.android.gms.ads.mediation.MediationAdRequest): the adapters read nothing from it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
