package com.melmerel.module;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Allows a load once the interval has passed since the last load time, kept per name across
 * launches.
 */
public class AdLoadPolicy {

	private static final String PREFS_NAME = "ad_load_policy";

	private SharedPreferences mPrefs;
	private String mName;
	private long mLoadInterval;

	public AdLoadPolicy(Context context, String name, long intervalMs) {
		// All policies share one file with mName as the key, so policies with the same name share
		// a time.
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mName = name;
		mLoadInterval = intervalMs;
	}

	public void setLoadInterval(long intervalMs) {
		mLoadInterval = intervalMs;
	}

	public void setNewLoadTime() {
		// apply writes in the background; reads in this process see the new time at once.
		mPrefs.edit().putLong(mName, System.currentTimeMillis()).apply();
	}

	public boolean isNeedLoadAds() {
		// No stored time reads as 0, so the first check passes. Example: interval 3,600,000 and a
		// last load at T allow a load again from T + 3,600,000. Interval 0 always allows.
		return System.currentTimeMillis() - mPrefs.getLong(mName, 0) >= mLoadInterval;
	}
}
