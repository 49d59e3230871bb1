/*
 * Adapts an IGAW SSP interstitial to the Google Mobile Ads custom-event interstitial interface.
 * requestInterstitialAd creates the ad for the Activity and uses the mediation label as its
 * placement id. It registers forwarders for load and show events and then starts loading. Results
 * arrive later through those forwarders. showInterstitial and onDestroy act on the stored ad and
 * do nothing before a request has created one.
 */
package com.evbevan.baduk2.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.igaworks.ssp.part.interstitial.InterstitialAd;

public class IgawInterstitial implements CustomEventInterstitial {
	
	 static final String TAG = IgawInterstitial.class.getName();
	 
	 private InterstitialAd igawInterstitialAd;
    
    @Override
    public void requestInterstitialAd(Context context,
                                      CustomEventInterstitialListener customEventInterstitialListener,
                                      String label, MediationAdRequest mediationAdRequest,
                                      Bundle customEventExtras) {

		// A non-Activity context fails at once as an invalid request, and no SDK ad is created.
		if (!(context instanceof Activity)) {
		      Log.w(TAG, "Context not an Activity. Returning error!");
		      customEventInterstitialListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		      return;
		    }
		Log.e(TAG, "IgawInterstitial code: " + label);
		
    	igawInterstitialAd = new InterstitialAd(context);
    	igawInterstitialAd.setPlacementId(label);
    	// Two separate forwarder instances are registered, one for show events and one for load
    	// events. Both wrap the same listener, so every event reaches one place.
    	igawInterstitialAd.setInterstitialShowEventCallbackListener(new IgawInterstitialEventForwarder(customEventInterstitialListener, igawInterstitialAd));		
    	igawInterstitialAd.setInterstitialLoadEventCallbackListener(new IgawInterstitialEventForwarder(customEventInterstitialListener, igawInterstitialAd));
    	// The load runs asynchronously. Success or failure comes back through OnInterstitialLoaded
    	// or OnInterstitialReceiveFailed.
    	igawInterstitialAd.loadAd();
    }
    
    @Override
    public void showInterstitial() {
    	if( igawInterstitialAd != null )
    		igawInterstitialAd.showAd();
    }
    
    /**
     * Pause and resume need no handling for this ad.
     */
    @Override
    public void onPause() {
    	
    }
    
    @Override
    public void onResume() {
    	
    }
    
    @Override
    public void onDestroy() {
		if( igawInterstitialAd != null ){
			// Releases the SDK ad when mediation tears the adapter down.
			igawInterstitialAd.destroy();
		}
    }
}
