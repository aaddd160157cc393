/*
 * Wraps a Facebook native ad in a self-contained view and reports its life cycle through an
 * AdsBaseClass listener. adsStart() builds and loads a NativeAd; when it arrives, the SDK callback
 * calls showAds() to inflate and fill the layout, sets mStatus and hands the view to adsLoad(). A
 * load failure calls adsError(). The cancel button and an ad click both go through exitAds(),
 * which calls adsClose() and then adsStop() to free the ad. setAdsListener() should be called
 * before adsStart(), or the load result reaches no one.
 */
package com.ralnero.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmerel.module.AdsBaseClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FbNativeAds implements AdsBaseClass.loadingLisener {
	
	protected Context mContext = null;
    /**
     * True only after a loaded ad has been turned into a view; each new load resets it to false.
     */
    protected boolean mStatus = false;
	
    protected String mAdsId = null;
    protected NativeAd mNativeAd;
    
    private AdsBaseClass.adsListener mAdsListener = null;
    
	public FbNativeAds (Context context, String adsId) {
		mContext = context;
		mAdsId = adsId;
	}
	
	public NativeAd getNativeAd() {
		return mNativeAd;
	}
	
	/**
	 * Destroys any earlier ad first, so a repeated adsStart() replaces the ad instead of stacking
	 * listeners on two live ads.
	 */
	private void loadNativeAds() {
		if (mNativeAd != null) {
			mNativeAd.destroy();
			mNativeAd = null;
		}

		mStatus = false;
		mNativeAd = new NativeAd(mContext, mAdsId);
		mNativeAd.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				if (mAdsListener != null) {
					mAdsListener.adsError();
				}
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ad loaded callback
				try {
					// Any exception while building the view is swallowed, leaving mStatus false
					// and the listener never told.
					ViewGroup nativeView = showAds();
					if (nativeView != null) {
						mStatus = true;
						if (mAdsListener != null) {
							mAdsListener.adsLoad(nativeView);
						}
					}
				} catch (Exception E) {
				}
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				AdsBaseClass.adsListener listener = mAdsListener;
				exitAds();
				// Only listeners of the extended type get the click; exitAds() runs first and clears
				// mAdsListener, so the listener taken before it receives adsClose() then adsClick().
				if (listener != null && listener instanceof AdsBaseClass.adsListenerEx) {
					((AdsBaseClass.adsListenerEx) listener).adsClick();
				}
			}
		});

		mNativeAd.loadAd();
	}
	
	/**
	 * adsClose() must run before adsStop(), because adsStop() clears mAdsListener and the close
	 * would otherwise never be delivered.
	 */
	public void exitAds() {
		if (mAdsListener != null) {
			mAdsListener.adsClose();
		}
		adsStop();
	}
	/**
	 * Returns null until the SDK reports the ad as loaded, so a call before onAdLoaded or after
	 * adsStop() yields nothing.
	 */
	public ViewGroup showAds() {
		if (mNativeAd == null || !mNativeAd.isAdLoaded()) {
			return null;
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		FrameLayout adView = (FrameLayout) layoutInflater.inflate(R.layout.native_ads_layout, null, false);

		// Create native UI using the ad metadata.
		MediaView nativeAdMedia = (MediaView) adView.findViewById(com.ralnero.module.R.id.native_ad_mediaview);
		ImageView nativeAdIcon = (ImageView) adView.findViewById(com.ralnero.module.R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adView.findViewById(com.ralnero.module.R.id.native_ad_title);
		TextView nativeAdBody = (TextView) adView.findViewById(com.ralnero.module.R.id.native_ad_content);
		TextView nativeAdCallToAction = (TextView) adView.findViewById(com.ralnero.module.R.id.native_ad_call_to_action);
		Button nativeAdYes = (Button) adView.findViewById(com.ralnero.module.R.id.yes_btn);
		ImageView adCancelBtn= (ImageView)adView.findViewById(R.id.adcancle_btn);

		// Set the Text.
		nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
		nativeAdTitle.setText(mNativeAd.getAdTitle());
		nativeAdBody.setText(mNativeAd.getAdBody());
		// The yes button repeats the call-to-action text shown in the call-to-action view.
		nativeAdYes.setText(mNativeAd.getAdCallToAction());

		// Download and display the ad icon.
		com.facebook.ads.NativeAd.Image adIcon = mNativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Download and display the cover image.
		nativeAdMedia.setNativeAd(mNativeAd);
		nativeAdMedia.setAutoplay(true);

		// Add the AdChoices icon
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.LEFT;
		lparams.leftMargin = 20;
		lparams.bottomMargin = 20;
		LinearLayout adChoicesContainer = (LinearLayout) adView
				.findViewById(R.id.native_ad_container);

		AdChoicesView adChoicesView = new AdChoicesView(mContext, mNativeAd, true);
		// Inserts the AdChoices view at child index 3 of the container, so the layout must already
		// hold at least three children there.
		adChoicesContainer.addView(adChoicesView, 3, lparams);

		adCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitAds();
			}
		});
		// Registers the container, not the whole frame, so only taps inside it count as ad
		// interactions.
		mNativeAd.registerViewForInteraction(adChoicesContainer);
		return adView;
	}

	public boolean getStatus() {
		return mStatus;
	}

	@Override
	public void adsStart() {
		// Both a null and an empty id skip loading, so no ad and no callbacks follow.
		if (!TextUtils.isEmpty(mAdsId)) {
			loadNativeAds();
		}
	}

	@Override
	public void adsStop() {
		// The listener is cleared only when an ad exists; with no ad, adsStop() leaves the
		// listener in place.
		if (mNativeAd != null) {
			mAdsListener = null;
			mNativeAd.setAdListener(null);
			mNativeAd.destroy();
			mNativeAd = null;
		}
	}
	
	
	
	@Override
	public void setAdsListener(AdsBaseClass.adsListener listener) {
		mAdsListener = listener;
	}
	
	
	public AdsBaseClass.adsListener getAdsListener() {
		return mAdsListener;
	}
}
