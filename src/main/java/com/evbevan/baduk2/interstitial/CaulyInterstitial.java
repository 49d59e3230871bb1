/*
 * Adapts a Cauly interstitial to the Google Mobile Ads custom-event interstitial interface.
 * requestInterstitialAd builds the Cauly ad and keeps it in a field. It attaches a
 * CaulyInterstitialEventForwarder, so load, close and leave events reach the mediation listener,
 * and then starts the load. showInterstitial and onDestroy act on that stored ad, so they do
 * something only after a request has created one.
 */
package com.evbevan.baduk2.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class CaulyInterstitial implements CustomEventInterstitial {
	
	static final String TAG = CaulyInterstitial.class.getName();
	  private CaulyInterstitialAd interstial;

	  public void requestInterstitialAd(Context context,
	      CustomEventInterstitialListener listener, String serverParameter,
	      MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
		// Cauly loads against an Activity, so any other context fails at once as an invalid
		// request and leaves the stored ad untouched.
		if (!(context instanceof Activity)) {
		      Log.w(TAG, "Context not an Activity. Returning error!");
		      listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		      return;
		    }
		
		Log.e("카울리전면","앱코드"+serverParameter);
		// The mediation server parameter is passed straight in as the Cauly app code.
		CaulyAdInfo adInfo = new CaulyAdInfoBuilder(serverParameter).build();
		interstial = new CaulyInterstitialAd();
		interstial.setAdInfo(adInfo);
		interstial.setInterstialAdListener(new CaulyInterstitialEventForwarder(listener, interstial));
		interstial.requestInterstitialAd((Activity)context);
	    
	}

	  public void showInterstitial() {
		  // Before any request has created an ad, showing is a no-op.
		  if (interstial != null)
			  interstial.show();
	  }

	  public void onDestroy() {
		  if (interstial != null)
			  interstial.cancel();
	  }

	  public void onPause() {
	    // Not necessary for caulyAd.
	  }

	  public void onResume() {
	    // Not necessary for caulyAd.
	  }

}
