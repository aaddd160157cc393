package com.melmerel.module;

import android.view.ViewGroup;

/**
 * The interfaces between an ad loader and the screen that shows its ads.
 */
public class AdsBaseClass {

	/**
	 * Implemented by each ad loader; the screen sets its listener before adsStart.
	 */
	public interface loadingLisener {
		void adsStart();

		void adsStop();

		void setAdsListener(adsListener listener);
	}

	public interface adsListener {
		/**
		 * adsView is null when the ad shows itself (an interstitial).
		 */
		void adsLoad(ViewGroup adsView);

		void adsError();

		void adsClose();
	}

	/**
	 * Loaders report clicks only to listeners of this type.
	 */
	public interface adsListenerEx extends adsListener {
		void adsClick();
	}
}
