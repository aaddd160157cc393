/*
 * Helpers for a suggested app named by an install source, which is a package name that may be
 * followed by "&referrer=...". They take the package from that source, check whether it is
 * installed, open its store page (market scheme first, web page as fallback), or start its
 * launcher activity.
 */
package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class SuggestInfoUtils {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * 安装来源: 包名，可带 &referrer=... ; 取 & 之前的包名
     */
    public static String getPkgNameFromInstallSource(String installSource) {
        if (installSource == null) {
            return null;
        }
        // Example: "com.x.y&referrer=a" gives "com.x.y"; a source with no '&' is returned whole.
        int end = installSource.indexOf('&');
        return end < 0 ? installSource : installSource.substring(0, end);
    }

    public static boolean isApkInstalled(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // return means it is installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page; a source without its own referrer gets one naming selfPkg and
     * sourceId. The web page is opened when nothing handles market://.
     */
    public static void goToInstallApk(Context context, String installSource, String selfPkg,
                                      String sourceId) {
        // installSource must not be null, since contains is called on it.
        String details = installSource;
        if (!installSource.contains("&referrer=")) {
            // The utm pair is URL-encoded into a single referrer value, so its inner '&' does not
            // split the outer query.
            details += "&referrer=" + Uri.encode("utm_source=" + selfPkg + "&utm_campaign=" + sourceId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + details));
        // NEW_TASK lets a non-activity context start the store activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity handles the market url, the same details suffix is reused on the web
        // url.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse(WEB_DETAILS + details));
        }
        context.startActivity(intent);
    }

    public static void launchAppMainActivity(Context context, String pkg) {
        // A null launch intent (package missing or without a launcher entry) means nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
