/*
 * Loads a Facebook interstitial ad and shows it once on request. adsStart() creates and loads the
 * ad; onAdLoaded sets mLoadStatus. adsShow() shows the ad only if that flag is set, then clears
 * it. adsStop() destroys the ad.
 */
package com.raltario.module;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FbExitInterstitialAds {
	private Context mContext = null;
	private String mAdsId = null;
	private InterstitialAd mFbInterstitialAd;
	
	/**
	 * Set by onAdLoaded; cleared by every adsShow() call and by adsStop().
	 */
	private boolean mLoadStatus = false;
	
	public FbExitInterstitialAds (Context context, String adsId) {
		mContext = context;
		mAdsId = adsId;
	}
	
	
	private void loadAd() {
		mFbInterstitialAd = new InterstitialAd(mContext, mAdsId);
		mFbInterstitialAd.setAdListener(new InterstitialAdListener() {

		    @Override
		    public void onInterstitialDisplayed(Ad ad) {
		        // Interstitial ad displayed callback
		    }

		    @Override
		    public void onInterstitialDismissed(Ad ad) {
		        // Interstitial dismissed callback
		    }

		    @Override
		    public void onError(Ad ad, AdError adError) {
		        // Ad error callback
		    }

		    @Override
		    public void onAdLoaded(Ad ad) {
		        // Mark the ad as ready for adsShow()
		    	if (mFbInterstitialAd != null) {
		    		mLoadStatus = true;
		    	}
		    }

		    @Override
		    public void onAdClicked(Ad ad) {
		        // Ad clicked callback
		    }
		});

		mFbInterstitialAd.loadAd();
	}
	
	
	public void adsStart() {
		// Only null is checked, so an empty id still starts a load.
		if (mAdsId != null) {
			loadAd();
		}
	}

	/**
	 * Clears mLoadStatus with the ad, so adsShow() after adsStop() shows nothing.
	 */
	public void adsStop() {
		if (mFbInterstitialAd != null) {
			mFbInterstitialAd.destroy();
			mFbInterstitialAd = null;
		}
		mLoadStatus = false;
	}
	
	public void adsShow() {
		if (mLoadStatus) {
			mFbInterstitialAd.show();
		}
		// The flag is cleared even when nothing was shown, so each load allows one show.
		mLoadStatus = false;
	}
}
