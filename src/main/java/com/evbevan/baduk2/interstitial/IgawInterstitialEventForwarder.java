/*
 * Translates IGAW SSP interstitial load and show callbacks into mediation listener calls, with a
 * log line for each event. Both failure kinds are collapsed into onAdFailedToLoad with a fixed
 * mediation error code, and the SDK's own code and message are kept only in the log.
 */
package com.evbevan.baduk2.interstitial;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

/**
 * One class serves as both the load and the show listener, so IgawInterstitial can register
 * separate instances of it for each role.
 */
public class IgawInterstitialEventForwarder implements IInterstitialLoadEventCallbackListener, IInterstitialShowEventCallbackListener, IInterstitialEventCallbackListener{
	private CustomEventInterstitialListener mListener;
	private InterstitialAd interstitialAd;

	private Context context;
	
	public IgawInterstitialEventForwarder(CustomEventInterstitialListener listener, InterstitialAd interstitialAd) {
		mListener = listener;
		this.interstitialAd = interstitialAd;
	}
		
	
	@Override
	public void OnInterstitialLoaded() {
		Log.e("IgawInterstitial", "OnInterstitialLoaded" );
		mListener.onAdLoaded();
	}
	
	@Override
	public void OnInterstitialOpened() {
		Log.e("IgawInterstitial", "OnInterstitialOpened" );
		mListener.onAdOpened();
	}
	
	@Override
	public void OnInterstitialOpenFailed(final SSPErrorCode ec) {
		Log.e("IgawInterstitial", "OnInterstitialOpenFailed interstitial Ad, ResultCode : " + ec.getErrorCode() + ", ResultMsg : " + ec.getErrorMessage());
		// A failure to open an already loaded ad is still reported as a load failure, with the
		// fixed code no fill.
		mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}
	
	@Override
	public void OnInterstitialClosed(int arg0) {
		Log.e("IgawInterstitial", "OnInterstitialClosed" );
		mListener.onAdClosed();
	}
	
	@Override
	public void OnInterstitialReceiveFailed(final SSPErrorCode ec) {
		Log.e("IgawInterstitial", "OnInterstitialReceiveFailed interstitial Ad, ResultCode : " + ec.getErrorCode() + ", ResultMsg : " + ec.getErrorMessage() );
		// Any receive failure is reported as a network error, whatever the SSP error code.
		mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
	}
}
