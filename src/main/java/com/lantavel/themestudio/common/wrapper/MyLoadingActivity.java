/*
 * Runs a loading screen that may show one full-screen ad before opening the main screen. onCreate
 * first checks region and device with checkShow, then asks two AdLoadPolicy timers through
 * initLoadCheck and isNeedAds; if any check says no, it opens the main screen at once and
 * finishes. Otherwise it reads ad ids from manifest meta-data, picks an ad source from online
 * config, registers it with the ImageLoading base, and only then calls super.onCreate. Ad
 * callbacks record success or error times in the policies and start a skip countdown, and every
 * exit goes through startMainActivity.
 */
package com.lantavel.themestudio.common.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmerel.module.AdLoadPolicy;
import com.raltario.module.PelvaRix;
import com.ralnero.module.FbNativeAds;
import com.lantavel.common.utilsmodule.AppUtils;
import com.welvatia.module.BaseLoading;
import com.welvatia.module.ImageLoading;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyLoadingActivity extends ImageLoading {

    /**
     * Set only by onFillFbNative. Its getStatus decides whether a dismissal or a load counts as a
     * success.
     */
    private FbNativeAds mFbNativeAds = null;

	/**
	 * Tracks the time since the last successful ad. initLoadCheck creates it with a 7,200,000 ms
	 * (two hour) interval, which online config can replace.
	 */
	private AdLoadPolicy mAdLoadPolicy = null;

	/**
	 * Tracks the time since the last failed or unconfirmed ad, with a 3,600,000 ms (one hour)
	 * interval. isNeedAds requires this policy and the success policy to agree.
	 */
	private AdLoadPolicy mAdLoadErrorPolicy = null;
	private static String androidId = null;
	protected String mFbFullscreenAdsId;
	protected String mFbNativeAdsId = null;
	protected String mAdmobFullscreenAdsId;
	protected String mLoadAdsMode = null;
	protected String mAdsConfigDefault = null;

	private long mStartLoading = 0;


	/**
	 * Caches the first non-null result. If the lookup throws, null is returned and the next call
	 * tries again.
	 */
	public static String getAndroidIdString(Context context) {
		if (androidId == null) {
			try {
			androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception ex) {}
		}
		return androidId;
	}
    /**
     * Starts from true and clears it for the SIM-country or language checks below, but one
     * specific ANDROID_ID sets it back to true. Any exception, such as a null ID reaching
     * equalsIgnoreCase, ends the checks early and returns the result reached at that point.
     */
    public static boolean checkShow(Context context) {
        boolean ret = true;
        try {
            TelephonyManager tel = (TelephonyManager)context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            String iso = tel.getSimCountryIso();
            if (! TextUtils.isEmpty(iso) && (iso.equals("cn"))) {
                ret = false; //not show ads on china
            }
            String lan = Locale.getDefault().getLanguage();
            if (! TextUtils.isEmpty(lan) && (lan.equals("zh")))
                ret = false; //not show ads on china
            if (MyLoadingActivity.getAndroidIdString(context).equalsIgnoreCase("399aeca1a3e91deb"))
                ret = true;
        } catch (Exception ex) {
            //ignore
        }
        return ret;
    }

	private final static int TIME_AD_SHOW_DEFAULT = 4;

	/**
	 * Seconds left in the skip countdown. startCountDown sets it, and the timer task decrements
	 * it.
	 */
	private int mTimeAdShow = 0;
	private void setOldBackground() {
        View vg = findViewById(R.id.loading_container);
		if (vg != null) {
            vg.setBackgroundResource(R.drawable.loading_bg_img_old);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        boolean v = checkShow(getApplicationContext());

        // Must run before isNeedAds, which dereferences both policies that initLoadCheck creates.
        // Because && short-circuits, isNeedAds is not consulted when checkShow returns false.
        initLoadCheck();
        if (v && isNeedAds()) {
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            mFbFullscreenAdsId = appInfo.metaData.getString("INTERSTITIAL_ADS_ID");
			mAdmobFullscreenAdsId= appInfo.metaData.getString("INTERSTITIAL_ADMOB_ADS_ID");
			mFbNativeAdsId= appInfo.metaData.getString("NATIVE_ADS_ID");
            mLoadAdsMode= appInfo.metaData.getString("LOAD_ADS_MODE");
            mAdsConfigDefault = appInfo.metaData.getString("ADS_CONFIG_DEFAULT");
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        }
		LOADADS_TIME = 5;
		// Clears the base-class listeners so that only the source chosen below is registered.
		removeAllListener();
		setAfterLoadingListener(new BaseLoading.AfterLoadingListener() {
			
			@Override
			public void afterDismissedAds() {

                // A dismissal counts as a success only when a native ad object exists and reports
                // a true status. A dismissed interstitial therefore always records an error time,
                // which delays the next ad by the error interval.
                if (mFbNativeAds != null && mFbNativeAds.getStatus())
                    mAdLoadPolicy.setNewLoadTime();
                else
                    mAdLoadErrorPolicy.setNewLoadTime();

                startMainActivity();
			}
		});
        String key = "fullscreen_ads_type_";
        String type = AppUtils.getLastPkgName(getPackageName());
        // The online config key is this prefix plus whatever AppUtils.getLastPkgName returns for
        // the package name.
        String cfgkey = key + type;
        String adsConfig = MobclickAgent.getConfigParams(this, cfgkey);

        // Put info for ImageLoading
		try {
			// A failure anywhere from here is caught and ignored below. That skips the remaining
			// extras and the choice of ad source, while the activity still starts.
			CharSequence appTitle = getPackageManager().getApplicationLabel(
						getPackageManager()
									.getApplicationInfo(getPackageName(),
												PackageManager.GET_ACTIVITIES));
			intent.putExtra("appName", appTitle);
			// getIdentifier returns 0 when no drawable of that name exists.
			int appIcon= getResources().getIdentifier("s_app_icon", "drawable", getPackageName());
			intent.putExtra("iconId", appIcon);

			// Worked case: with no online value and ADS_CONFIG_DEFAULT set to "fb_fullscreen",
			// onFillFbFullscreen is chosen. An unknown value falls through to LOAD_ADS_MODE, where
			// an empty mode means native ads and an unrecognised mode registers no source at all.
			if (TextUtils.isEmpty(adsConfig) && !TextUtils.isEmpty(mAdsConfigDefault)) {
				adsConfig = mAdsConfigDefault;
			}
			if (TextUtils.isEmpty(adsConfig) || adsConfig.equalsIgnoreCase("fb_fullscreen_native")) {
				onFillFbNative(mFbNativeAdsId);
			} else if (adsConfig.equals("fb_fullscreen")) {
				onFillFbFullscreen(mFbFullscreenAdsId);
			} else if (adsConfig.equals("admob_fullscreen")) {
				// onFillAdmobFullscreen has an empty body here, so this choice registers no
				// listener unless a subclass overrides it.
				onFillAdmobFullscreen(mAdmobFullscreenAdsId);
			} else {
				if (TextUtils.isEmpty(mLoadAdsMode)) {
					onFillDefault();
				} else if (mLoadAdsMode.equals("only_native_ad")) {
					onFillFbNative(mFbNativeAdsId);
				} else if (mLoadAdsMode.equals("only_interstitial_ad")) {
					onFillFbFullscreen(mFbFullscreenAdsId);
				}
			}
			mStartLoading = System.currentTimeMillis();
		} catch (Exception ps) {}
		

		// The intent, now carrying appName and iconId, is set before super.onCreate so the
		// ImageLoading base reads the updated extras.
		setIntent(intent);
		super.onCreate(savedInstanceState);
		setOldBackground();

        postActivityEvent(this, MyLoadingActivity.class.getName(), "onCreate:load");

        } else {
            // No ad is shown, but the base onCreate still runs before the activity opens the main
            // screen and finishes.
            super.onCreate(savedInstanceState);
			postActivityEvent(this, MyLoadingActivity.class.getName(), "onCreate:noload");
			startMainActivity();
			finish();
        }
	}

	/**
	 * Registers a PelvaRix built from the interstitial id. Unlike on the native path, no field
	 * keeps it, so afterDismissedAds cannot see its status.
	 */
	protected void onFillFbFullscreen(String adsId) {
		PelvaRix fbis = new PelvaRix(getApplicationContext(), adsId);
		addListener(fbis);
	}

	protected void onFillAdmobFullscreen(String adsId) {
	}

	/**
	 * Also passes this activity as the ad's listener, so the ad's events reach this activity.
	 */
	protected void onFillFbNative(String adsId) {
		mFbNativeAds = new FbNativeAds(getApplicationContext(), adsId);
		addListener(mFbNativeAds);
        mFbNativeAds.setAdsListener(this);
	}

	/**
	 * Used when neither online config nor LOAD_ADS_MODE names a source.
	 */
	protected void onFillDefault() {
		onFillFbNative(mFbNativeAdsId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs the back press; the key event still reaches the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			postExitAdsEvent(this, "onBackPressed");
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so that the analytics session covers the time the
		// activity is in the foreground.
		MobclickAgent.onResume(this);

		postActivityEvent(this, MyLoadingActivity.class.getName(),"onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

        postActivityEvent(this, MyLoadingActivity.class.getName(), "onPause");
	}

	/**
	 * Each event helper builds a fresh map holding the device country plus its own fields.
	 * Optional fields are left out when they are empty.
	 */
	private static void postExitAdsEvent(Context context, String position) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("position", position);
		valueMap.put("country", AppUtils.getCountry(context));
		MobclickAgent.onEvent(context, "event_exitads_position", valueMap);

	}

    public static void postActivityEvent(Context context, String activity, String action) {
        HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("activity", activity);
        valueMap.put("action", action);
        valueMap.put("country", AppUtils.getCountry(context));
        MobclickAgent.onEvent(context, "event_activity", valueMap);
    }

	public static void postAdsClickEvent(Context context, String info) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("country", AppUtils.getCountry(context));
		if (!TextUtils.isEmpty(info)) {
			valueMap.put("info", info);
		}
		MobclickAgent.onEvent(context, "event_clickads", valueMap);
	}

	public static void postAdsLoadedEvent(Context context, String time, String info) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("country", AppUtils.getCountry(context));
		if (!TextUtils.isEmpty(info)) {
			valueMap.put("info", info);
		}
		if (!TextUtils.isEmpty(time)) {
			valueMap.put("time", time);
		}
		MobclickAgent.onEvent(context, "event_loadedads", valueMap);
	}

	public static void postAdsStartLoadEvent(Context context, String info) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("country", AppUtils.getCountry(context));
		if (!TextUtils.isEmpty(info)) {
			valueMap.put("info", info);
		}
		MobclickAgent.onEvent(context, "event_loadads", valueMap);
	}

	public static void postAdsErrorEvent(Context context, String error, String info) {
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("country", AppUtils.getCountry(context));
		// error is put even when it is null or empty, unlike the optional fields.
		valueMap.put("error", error);
		if (!TextUtils.isEmpty(info)) {
			valueMap.put("info", info);
		}
		MobclickAgent.onEvent(context, "event_adserror", valueMap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mAdLoadPolicy != null) {
			mAdLoadPolicy = null;
		}

        // Stops the native ad and drops the reference, so the cleanup runs at most once.
        if (mFbNativeAds != null) {
            mFbNativeAds.adsStop();
            mFbNativeAds = null;
        }

		View vg = findViewById(R.id.loading_container);
		if (vg != null) {
			// Detaches the background drawable that setOldBackground put on the container.
			vg.setBackgroundDrawable(null);
		}
	}

	/**
	 * Only starts ThemeActivityWrapper; callers that leave this screen call finish themselves.
	 * MyLoadingActivityEx replaces the target activity.
	 */
	protected void startMainActivity() {
		Intent intent = new Intent(getApplicationContext(), ThemeActivityWrapper.class);
		startActivity(intent);
	}

	@Override
	public void adsLoad(ViewGroup adsView) {
		super.adsLoad(adsView);
		
		// A null view gets no countdown, no buttons and no success time.
		if (adsView != null) {
			startCountDown(this, adsView);
			initCloseAdBtn(adsView);

			if (mFbNativeAds != null && mFbNativeAds.getStatus())
				mAdLoadPolicy.setNewLoadTime();
		}
	}

	@Override
	public void adsError() {
		super.adsError();
		// Records the failure, so isNeedAds stays false until the error interval has passed.
		if (mAdLoadErrorPolicy != null)
			mAdLoadErrorPolicy.setNewLoadTime();
	}

	@Override
	public void adsClose() {
		super.adsClose();	
	}
	
	/**
	 * The cancel button and the countdown label leave the ad the same way: they open the main
	 * screen and finish.
	 */
	private void initCloseAdBtn(View adsView) {
		View v = adsView.findViewById(R.id.adcancle_btn);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startMainActivity();
				finish();
			}
		});

        TextView countdown = (TextView)adsView.findViewById(R.id.countdown_skip);
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainActivity();
                finish();
            }
        });
	}

	private void startCountDown(Context context, ViewGroup adsView) {
		String tag = "fb_fullscreen_theme_skipcount";
		String cns = MobclickAgent.getConfigParams(context.getApplicationContext(), tag);  
		// Defaults to 4 ticks when there is no config. A config value that is not a number gives 5
		// through getIntValue.
		mTimeAdShow = TIME_AD_SHOW_DEFAULT;
		
		if (!TextUtils.isEmpty(cns)) {
			mTimeAdShow = getIntValue(cns);
		}
		
		// A count of zero or less starts no timer and leaves the skip area as it was.
		if (mTimeAdShow  > 0) {
			mTimer = new Timer();
			adsView.findViewById(R.id.skip_ads).setVisibility(View.VISIBLE);
			final TextView countDownText = (TextView) adsView.findViewById(R.id.countdown_text);
			if (context instanceof Activity) {
				// Timer runs its tasks on its own thread, so each tick switches to the UI thread
				// before it touches views.
				TimerTask tt = new TimerTask() {
					@Override

					public void run() {
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								countDownText.setText("" + mTimeAdShow);
								if (mTimeAdShow == 0) {
									// Inside the Runnable, this call resolves to the enclosing
									// TimerTask's cancel, which stops further ticks.
									cancel();
									startMainActivity();
									finish();
								}
								mTimeAdShow--;
							}
						});
						
					}
				};
				
				// The first tick runs at once, then one follows every 1000 ms. With a count of 3
				// the label shows 3, 2, 1 and 0, and the main screen opens on the fourth tick,
				// about 3 seconds in.
				mTimer.schedule(tt, 0, 1000);
			}
		}
	}
	
	/**
	 * Integer.parseInt rejects null, blank text, surrounding spaces and out-of-range numbers, and
	 * each of these gives the default of 5.
	 */
	private int getIntValue(String s) {
		int value = 5;
		
		try {
			value = Integer.parseInt(s);
		} catch (Exception ex) {
			
		}
		
		return value;
	}


	private void initLoadCheck() {
        // Refreshes online config before the interval and skip values are read from it.
        MobclickAgent.updateOnlineConfig(getApplicationContext());
		if (mAdLoadPolicy == null)
			mAdLoadPolicy = new AdLoadPolicy(getApplicationContext(), "_theme", 7200000);

		if (mAdLoadErrorPolicy == null)
			mAdLoadErrorPolicy = new AdLoadPolicy(getApplicationContext(), "_error_start", 3600000);

		String cns = MobclickAgent.getConfigParams(this, "fb_fullscreen_theme_interval");
		if (!TextUtils.isEmpty(cns)) {
			int time = getIntValue(cns);
			// The config value is in minutes: "30" gives 1,800,000 ms, and a non-number gives 5
			// minutes. The product fits in an int only up to 35,791 minutes.
			mAdLoadPolicy.setLoadInterval(time * 60 * 1000);
		}

	}


	private boolean isNeedAds() {

		// Uses & rather than &&, so both policies are always queried; ads are shown only when both
		// allow it.
		return mAdLoadPolicy.isNeedLoadAds() & mAdLoadErrorPolicy.isNeedLoadAds();

	}

}
