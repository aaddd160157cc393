package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class AppUtils {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * The meta-data value as a string whatever its type; a value that looks like a number is
     * stored as a number.
     */
    public static String getValueFromMetaData(Context context, String key, String def) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data bundle or no such key falls through to def.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            if (value != null) {
                // Example: an integer 5 comes back as "5", a boolean true as "true".
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * com.privirix.theme.whiteflat -> whiteflat
     */
    public static String getLastPkgName(String pkg) {
        // No dot gives the whole string; a trailing dot gives an empty one.
        return pkg == null ? null : pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    /**
     * Whole days since the package was first installed.
     */
    public static int getUserDay(Context context, String pkg) {
        try {
            long installTime = context.getPackageManager().getPackageInfo(pkg, 0).firstInstallTime;
            // Integer division floors, so 36 hours since install gives 1.
            return (int) ((System.currentTimeMillis() - installTime) / DAY_MS);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package reads as day 0.
            return 0;
        }
    }

    /**
     * The SIM's country when known, else the locale's.
     */
    public static String getCountry(Context context) {
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM value is lower case ("us") while the locale's is upper case ("US"). The locale
        // may also have no country, which gives an empty string.
        String country = tel == null ? null : tel.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }
}
