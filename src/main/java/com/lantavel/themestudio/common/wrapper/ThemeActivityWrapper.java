/*
 * Extends the theme activity with a Facebook native ad and an optional exit interstitial, whose
 * placement IDs come from manifest metadata at creation. Once the theme fragment is configured, a
 * main-looper handler creates the native ad and schedules its load after a short delay, while the
 * interstitial is started at once. When the native ad loads, its cover, icon, title and body are
 * copied into an AdsInfo handed to the fragment; the bind method then fills an ad row and
 * registers it for interaction. The interstitial is shown on pause, and destruction cancels the
 * pending load and releases both ads.
 */
package com.lantavel.themestudio.common.wrapper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.raltario.module.FbExitInterstitialAds;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.themestudio.common.ThemeActivity;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 带广告的Theme Activity封装类
 * 如果需要使用广告模块,则需要的继承自该类!
 */
public class ThemeActivityWrapper 
	extends ThemeActivity implements AdListener {

	private static final String TAG = ThemeActivityWrapper.class.getSimpleName();

	/**
	 * Delay in milliseconds between creating the native ad and asking it to load.
	 */
	private static final long LOAD_ADS_DELAY = 500;
	private static final int MSG_DELAY_LOAD_ADS = 101;
	
	protected String mAdsId;
	protected String mAdsExitId;
	private NativeAd mNativeAds = null;
	private View mAdHostView = null;
	private Handler mUIHandler = null;
	private FbExitInterstitialAds mExitInterstitialAds = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("test", "theme with ads !!");
		// Must run before initHandler, which creates the native ad only when mAdsId is non-empty.
		initAdsId();
		mAdsExitId =AppUtils.getValueFromMetaData(ThemeActivityWrapper.this,"EXIT_THEME_ADSID","");
	}
	
	/**
	 * Starts from the THEME_ADSID metadata value, then lets a remote config param named "adsid-"
	 * plus the last package-name part replace it; a value of "noads" nulls the ID so no native ad
	 * is created, and an empty param keeps the metadata value.
	 */
	protected void initAdsId() {
		mAdsId = AppUtils.getValueFromMetaData(ThemeActivityWrapper.this, "THEME_ADSID", "");

		final String lastPkgName = AppUtils.getLastPkgName(mPkgName);
		final String adsIdStr = "adsid-" + lastPkgName;
		final String configValue = MobclickAgent.getConfigParams(this, adsIdStr);
		if (!TextUtils.isEmpty(configValue)) {
			mAdsId = configValue;
			if (TextUtils.equals("noads", mAdsId)) {
				mAdsId = null;
			}
		}		
	}

	protected void loadAds() {
		if (mNativeAds != null) {
			mNativeAds.loadAd();
		}
	}

	protected void createAds() {
		mNativeAds = new NativeAd(getApplicationContext(), mAdsId);
        mNativeAds.setAdListener(this);
	}

	/**
	 * Called from onCompatFragmentConfig only when a theme fragment exists, so loaded ad data has
	 * a fragment to receive it.
	 */
	private void initHandler() {
		mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean processed = true;
				switch (msg.what) {
				case MSG_DELAY_LOAD_ADS:
					loadAds();
					break;
				default:
					processed = false;
					break;
				}
				return processed;
			}
		});
		// An empty or null ID skips both creation and the scheduled load, leaving mNativeAds null,
		// which loadAds and the bind method check for.
		if (!TextUtils.isEmpty(mAdsId)) {
		    createAds();
			mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS, LOAD_ADS_DELAY);
		}
		if(!TextUtils.isEmpty(mAdsExitId)){
			mExitInterstitialAds =new FbExitInterstitialAds(getApplicationContext(), mAdsExitId);
			mExitInterstitialAds.adsStart();
		}
	}
	 @Override
	    protected void onPause() {
	        super.onPause();
	        // Shows the exit interstitial on every pause, if one was started.
	        if(mExitInterstitialAds!=null){
	        	mExitInterstitialAds.adsShow();
	        }
	    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending message keeps loadAds from running on an ad that is destroyed just
		// below.
		if (mUIHandler != null) {
			mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS);
		}
		if (mNativeAds != null) {
			// The listener is cleared before destroy so no callback reaches this activity after it
			// goes away.
			mNativeAds.setAdListener(null);
			mNativeAds.destroy();
		}
		if(mExitInterstitialAds!=null){
			mExitInterstitialAds.adsStop();
		}
		mExitInterstitialAds = null;
		mAdHostView = null;
		mNativeAds = null;
	}

	@Override
	public void onCompatFragmentConfig() {
		super.onCompatFragmentConfig();

		final ThemeFragment themeFragment = getThemeFragment();
		if (themeFragment != null) {
			initHandler();
		}
	}

	@Override
	public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo,
			ImageLoadingListener imageLoadingHandler) {
		if (holder != null && adsInfo != null) {
            // The icon view's tag is compared with the URL so a display task is not posted when
            // the tag already equals the icon URL.
            final String tag = (String) holder.mIvIcon.getTag();
            if (!TextUtils.equals(tag, adsInfo.mIconUrl)) {
                ImageLoaderWrapper.postDisplayTask(adsInfo.mIconUrl, holder.mIvIcon, imageLoadingHandler, null);
            }
            if (holder.mIvPoster instanceof MediaView) {
                ((MediaView)holder.mIvPoster).setNativeAd(mNativeAds);
                ((MediaView)holder.mIvPoster).setAutoplay(true);
            }

			holder.mTvTitle.setText(adsInfo.mTitle);
			holder.mTvDesc.setText(adsInfo.mDesc);
			holder.mActionView.setBackgroundResource(R.drawable.btn_ads_action_bk);
            
            if (mNativeAds != null) {
                // Registration is redone only when the container differs from the last one: on the
                // first bind mAdHostView is null, so the container is registered; rebinding the
                // same container keeps it, while a new container first unregisters the old view.
                if (!holder.mAdsContainer.equals(mAdHostView)) {
                    AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), mNativeAds, true);
                    holder.mAdsTagContainer.removeAllViews();
                    holder.mAdsTagContainer.addView(adChoicesView);
                    mNativeAds.unregisterView();
                    mNativeAds.registerViewForInteraction(holder.mAdsContainer);
                }
                mAdHostView = holder.mAdsContainer;
            }
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {
		final ThemeFragment themeFragment = getThemeFragment();
	    // The equality check ignores callbacks for any ad other than the current one; when there
	    // is no cover image, the poster fields keep their AdsInfo defaults.
	    if (themeFragment != null && mNativeAds != null && ad.equals(mNativeAds)) {
	    	final AdsInfo adsInfo = new AdsInfo();
	    	NativeAd.Image postImage = mNativeAds.getAdCoverImage();
	    	if (postImage != null) {
	    		adsInfo.mPosterUrl = postImage.getUrl();
	    		adsInfo.mPosterWidth = postImage.getWidth();
	    		adsInfo.mPosterHeight = postImage.getHeight();
	    	}
	    	NativeAd.Image iconImage = mNativeAds.getAdIcon();
	    	if (iconImage != null) {
	    		adsInfo.mIconUrl = iconImage.getUrl();
	    	}
	    	adsInfo.mTitle = mNativeAds.getAdTitle();
	    	adsInfo.mDesc = mNativeAds.getAdBody();
	    	themeFragment.setAdsInfo(adsInfo);
	    }
	}

	@Override
	public void onError(Ad ad, AdError error) {
		// Errors are only logged, and setAdsInfo is not called.
		Log.d(TAG, "ads onError: code=" + error.getErrorCode() + ", msg=" + error.getErrorMessage());
	}

	@Override
	public void onAdClicked(Ad ad) {
		Log.d(TAG, "onAdClicked");
	}
}
