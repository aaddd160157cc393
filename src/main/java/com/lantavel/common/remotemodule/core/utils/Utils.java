/*
 * Process-wide debug flag set from the host's build type; the theme list fetch only logs failures
 * while it is true.
 */
package com.lantavel.common.remotemodule.core.utils;

public class Utils {

    private static boolean sIsDebug = false;

    public static void setBuildType(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }
}
