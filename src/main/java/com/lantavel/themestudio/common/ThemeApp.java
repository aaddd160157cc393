/*
 * Sets up process-wide state when the application starts. The first onCreate stores the
 * application object, its package name and a debug flag read from the BUILD_TYPE manifest
 * meta-data, and static getters expose these to the rest of the app. Every onCreate then passes
 * the debug flag to the remote module's Utils and initialises ImageLoaderWrapper with the cache
 * limits declared below.
 */
package com.lantavel.themestudio.common;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.utilsmodule.AppUtils;

public class ThemeApp extends Application {

	private static ThemeApp sAppContext = null;
	private static boolean sIsDebug = false;

	private static String sPkgName;

	private static final Bitmap.Config UIL_IMG_CONFIG = Bitmap.Config.RGB_565;
	/**
	 * 20 * 1024 * 1024 = 20,971,520 bytes of in-memory image cache, and the RGB_565 format above
	 * stores two bytes per pixel.
	 */
	private static final int UIL_MEMORY_CACHE_SIZE = 20 * 1024 * 1024;
	private static final int UIL_MAX_CACHE_W = 1024;
	private static final int UIL_MAX_CACHE_H = 1024;

	public static ThemeApp getAppContext() {
		return sAppContext;
	}

	public static String getPkgName() {
		return sPkgName;
	}

	public static boolean isDebugBuild() {
		return sIsDebug;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (sAppContext == null) {
			sAppContext = (ThemeApp) getApplicationContext();
			if (sAppContext != null) {
				sPkgName = sAppContext.getPackageName();
			}
			String buildType = AppUtils.getValueFromMetaData(sAppContext,
					"BUILD_TYPE", "release");
			// Any value other than exactly "debug" leaves the flag false, including a missing key,
			// which falls back to "release".
			sIsDebug = TextUtils.equals(buildType, "debug");
		}
		com.lantavel.common.remotemodule.core.utils.Utils.setBuildType(sIsDebug);

		ImageLoaderWrapper.init(this, UIL_MEMORY_CACHE_SIZE, UIL_MAX_CACHE_W,
				UIL_MAX_CACHE_H, UIL_IMG_CONFIG);
	}

}
