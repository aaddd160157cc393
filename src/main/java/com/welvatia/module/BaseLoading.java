/*
 * Loading activity that, in onCreate, gives itself as ads listener to each registered loader,
 * starts each one, and arms a LOADADS_TIME-second timeout. A loaded ad cancels the timeout and, if
 * it comes with a view, is added to the container; an error, a close or the timeout ends loading
 * by notifying the after-loading listener and finishing. Loaders must be added before onCreate,
 * and onDestroy stops them all.
 */
package com.welvatia.module;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melmerel.module.AdsBaseClass;

import java.util.ArrayList;
import java.util.Timer;

/**
 * A loading screen that starts its ad loaders and ends when an ad closes, fails, or none comes
 * within LOADADS_TIME seconds.
 */
public class BaseLoading extends Activity implements AdsBaseClass.adsListener {

	public interface AfterLoadingListener {
		void afterDismissedAds();
	}

	/**
	 * In seconds; it is read when onCreate arms the timeout, so a change affects only screens
	 * created later.
	 */
	public static int LOADADS_TIME = 5;

	protected Timer mTimer = null;

	private ArrayList<AdsBaseClass.loadingLisener> mListeners = new ArrayList<AdsBaseClass.loadingLisener>();
	private AfterLoadingListener mAfterLoadingListener = null;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			endLoading();
		}
	};

	/**
	 * A loader added after onCreate is never started, though onDestroy still stops it.
	 */
	public void addListener(AdsBaseClass.loadingLisener listener) {
		mListeners.add(listener);
	}

	public void removeAllListener() {
		mListeners.clear();
	}

	public void setAfterLoadingListener(AfterLoadingListener listener) {
		mAfterLoadingListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (AdsBaseClass.loadingLisener listener : mListeners) {
			listener.setAdsListener(this);
			listener.adsStart();
		}
		// Example: 5 seconds becomes 5000 ms.
		mHandler.postDelayed(mTimeout, LOADADS_TIME * 1000L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the timeout from calling endLoading after the activity is destroyed.
		mHandler.removeCallbacks(mTimeout);
		for (AdsBaseClass.loadingLisener listener : mListeners) {
			listener.adsStop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	private void endLoading() {
		// Reached from an error, a close or the timeout; removing the timeout keeps it from firing
		// once loading has already ended.
		mHandler.removeCallbacks(mTimeout);
		if (mAfterLoadingListener != null) {
			mAfterLoadingListener.afterDismissedAds();
		}
		finish();
	}

	@Override
	public void adsLoad(ViewGroup adsView) {
		// After a load, loading ends only on a close or an error, not by timeout.
		mHandler.removeCallbacks(mTimeout);
		if (adsView != null) {
			ViewGroup container = (ViewGroup) findViewById(R.id.app_container_viewgroup);
			// adsView must not already have a parent, or addView throws.
			container.addView(adsView);
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void adsError() {
		endLoading();
	}

	@Override
	public void adsClose() {
		endLoading();
	}
}
