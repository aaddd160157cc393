/*
 * Holds string constants shared by the theme code, plus one test, isKeyboardTheme, which tells
 * whether a package name belongs to either of two theme package families by its prefix.
 */
package com.lantavel.themestudio.common;

public class Utils {
    /**
     * These private prefixes are read only by isKeyboardTheme; the public constants below are not
     * read anywhere in this class.
     */
    private static final String KEYBOARD_THEME_PKG = "com.lantavel.themestudio";
    private static final String KEYBOARD_PREVIEW_THEME_PKG = "com.privirix.theme";

	public static final String DEFAULT_KEYBOARD_PKG = "com.crazystudio.emoji.kitkat";
    /**
     * Unlike the other package names, this value has a referrer parameter in URL-encoded form
     * appended after the "&".
     */
    public static final String GIFT_DEFAULT_KEYBOARD_PKG = "com.crazystudio.mms6&referrer=utm_source%3Dgiftbox";
    public static final String PKG_CLEAR_MASTER_LAUNCH = "com.cleanmaster.mguard";

    public static final String KEY_DEFAULT_SUGGEST_PKG = "DEFAULT_SUGGEST_PKG";
    public static final String KEY_GIFT_SUGGEST_PKG = "GIFT_SUGGEST_PKG";
    public static final String ONLINE_SUGGEST_PKG_PREFIX = "theme-suggest-apk-";
    public static final String ONLINE_GIFT_SUGGEST_PREFIX = "theme-gift-suggest-apk-";

    public static final String NO_ADS = "noads";
    public static final String KEY_THEME_ID = "THEME_APPID";
    public static final String ONLINE_THEME_ID_PREFIX = "theme-id-";
    public static final String KEY_ADS_ID = "THEME_ADSID";
    public static final String ONLINE_ADS_ID_PREFIX = "adsid-";

    public static final String KEY_ADS_ID_AM = "THEME_ADSID_ADMOB";
    public static final String AM_ONLINE_ADS_ID_PREFIX = "amadsid-";

    public static final String KEY_EXIT_ADS_ID = "EXIT_THEME_ADSID";

    public static final String THEME_ELEMENT_ICON = "ic_emoji";
    public static final String THEME_ELEMENT_PREVIEW = "preview_img";
    public static final String THEME_ELEMENT_NAME = "app_name";
    public static final String THEME_ELEMENT_POSTER = "poster_img";

    /**
     * Null gives false. Matching uses startsWith, so "com.lantavel.themestudio.neon" returns true,
     * and so does any name that merely begins with either prefix's text, even without a dot after
     * it.
     */
    public static boolean isKeyboardTheme(String pkg) {
        if (pkg != null && (pkg.startsWith(KEYBOARD_THEME_PKG) || pkg.startsWith(KEYBOARD_PREVIEW_THEME_PKG))) {
            return true;
        }
        return false;
    }
}
