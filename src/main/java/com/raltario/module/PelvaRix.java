/*
 * Adapts an Audience Network interstitial to the loader interface. adsStart creates and loads the
 * ad, which shows itself as soon as it loads, and its load, error, dismiss and click events are
 * relayed to the screen's listener. adsStop detaches the listener and destroys the ad, so no later
 * event reaches the screen.
 */
package com.raltario.module;

import android.content.Context;

import com.melmerel.module.AdsBaseClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The splash interstitial: shown as soon as it loads; its dismissal closes the loading screen.
 */
public class PelvaRix implements AdsBaseClass.loadingLisener {
	private Context mContext = null;
	private String mAdsId = null;
	private InterstitialAd mFbInterstitialAd;

	/**
	 * Set by the loading screen before adsStart; null after adsStop.
	 */
	private AdsBaseClass.adsListener mAdsListener = null;

	public PelvaRix (Context context, String adsId) {
		mContext = context;
		mAdsId = adsId;
	}

	private void loadAd() {
		mFbInterstitialAd = new InterstitialAd(mContext, mAdsId);
		mFbInterstitialAd.setAdListener(new InterstitialAdListener() {

		    @Override
		    public void onInterstitialDisplayed(Ad ad) {
		    }

		    @Override
		    public void onInterstitialDismissed(Ad ad) {
		    	if (mAdsListener != null) {
		    		mAdsListener.adsClose();
		    	}
		    }

		    @Override
		    public void onError(Ad ad, AdError adError) {
		    	if (mAdsListener != null) {
		    		mAdsListener.adsError();
		    	}
		    }

		    @Override
		    public void onAdLoaded(Ad ad) {
		    	// The ad field is null after adsStop.
		    	if (mFbInterstitialAd != null) {
		    		mFbInterstitialAd.show();
		    		if (mAdsListener != null) {
		    			// A null view tells the screen the ad displays itself and there is nothing
		    			// to add.
		    			mAdsListener.adsLoad(null);
		    		}
		    	}
		    }

		    @Override
		    public void onAdClicked(Ad ad) {
		    	// Clicks reach only listeners that implement the extended interface.
		    	if (mAdsListener instanceof AdsBaseClass.adsListenerEx) {
		    		((AdsBaseClass.adsListenerEx) mAdsListener).adsClick();
		    	}
		    }
		});

		mFbInterstitialAd.loadAd();
	}

	/**
	 * A null id skips loading, as in FbExitInterstitialAds.
	 */
	@Override
	public void adsStart() {
		// A null id means no ad is created, so no callback ever fires.
		if (mAdsId != null) {
			loadAd();
		}
	}

	@Override
	public void adsStop() {
		// Stop before start, or a second stop, does nothing.
		if (mFbInterstitialAd != null) {
			// The listener is cleared first, so no callback reaches a screen being torn down.
			mAdsListener = null;
			mFbInterstitialAd.setAdListener(null);
			mFbInterstitialAd.destroy();
			mFbInterstitialAd = null;
		}
	}

	@Override
	public void setAdsListener(AdsBaseClass.adsListener listener) {
		mAdsListener = listener;
	}
}
