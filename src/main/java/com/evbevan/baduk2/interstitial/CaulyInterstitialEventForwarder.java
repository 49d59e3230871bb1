/*
 * Relays Cauly interstitial callbacks to the mediation listener one for one, so the mediation
 * layer learns when the ad loaded, failed, closed or sent the user out of the app.
 */
package com.evbevan.baduk2.interstitial;

import android.util.Log;

import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class CaulyInterstitialEventForwarder implements CaulyInterstitialAdListener {
	
	private CustomEventInterstitialListener mListener;
	private CaulyInterstitialAd mAdView;

	public CaulyInterstitialEventForwarder(CustomEventInterstitialListener listener, CaulyInterstitialAd adView) {
		mListener = listener;
		mAdView = adView;
	}

	@Override
	public void onReceiveInterstitialAd(CaulyInterstitialAd ad,boolean isChargeableAd) {
		// The chargeable flag is ignored, and every received ad counts as loaded.
		mListener.onAdLoaded();
	}

	@Override
	public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errCode, String errMsg) {
		// Every Cauly failure is reported as no fill whatever errCode says, so the real code and
		// message appear only in the log line that follows.
		mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		Log.e("CAULY", "Interstitial onFailedToReceiveInterstitialAd - error: " + errCode + "  String: " + errMsg);
	}

	@Override
	public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
		mListener.onAdClosed();
	}

	@Override
	public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
		mListener.onAdLeftApplication();
	}

}
