/*
 * Builds analytics events for the theme screens and sends them through Umeng's MobclickAgent. Each
 * public post method fills a fresh string map with its own fields, then calls addCommonStatsInfo
 * to append the user's usage days and country, and then passes the map to MobclickAgent.onEvent
 * under a fixed event ID. Some fields are optional and are left out when null or empty. The class
 * holds no state. Its public key, label and source constants are shared with callers such as the
 * theme activity, which passes SOURCE_ID_* values to its install helper and LABEL_* values back
 * into these methods.
 */
package com.lantavel.themestudio.common;

import android.content.Context;
import android.text.TextUtils;

import com.lantavel.common.utilsmodule.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatsUtils {

    /**
     * KEY_LABEL and KEY_BTN_LABEL hold the same string, so either one produces the same map key;
     * the methods here use KEY_LABEL.
     */
    public static final String KEY_LABEL = "label";
    public static final String KEY_BTN_LABEL = "label";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_DST_PKG = "dst_pkg";
    public static final String EVENT_POPUP_INSTALL_KEYBOARD = "popup_install_keyboard";
    public static final String EVENT_CLICK_INSTALL_KEYBOARD = "click_popup_install_keyboard";
    /**
     * No method in this class sends source IDs. The activity passes them to
     * SuggestInfoUtils.goToInstallApk to tag where an install request started.
     */
    public static final String SOURCE_ID_GIFT = "gift";
    public static final String SOURCE_ID_THEME_LIST = "themelist";
    public static final String SOURCE_ID_SUGGEST_POSTER = "suggestposter";
    public static final String SOURCE_ID_POPUP_WINDOW = "popupwindow";
    /**
     * Sent as the label of postClickPopupInstallEvent by the hint dialog's OK and Cancel buttons.
     */
    public static final String LABEL_INSTALL_YES = "yes";
    public static final String LABEL_INSTALL_NO = "no";
    private static final String EVENT_THEME_LIST_CLICK = "theme_list_click";
    private static final String KEY_THEME_LIST_NAME = "name";
    private static final String KEY_THEME_LIST_PKG = "pkg";
    private static final String KEY_THEME_LIST_TYPE = "type";
    private static final String KEY_THEME_LIST_DST_PKG = "dst_pkg"; // 跳转包
    private static final String KEY_THEME_LIST_LAUNCH_PKG = "launch_pkg"; // 运行包
    private static final String KEY_THEME_LIST_PREVIEW_PKG = "preview_pkg"; // 预览包
    /**
     * postThemeListClickEvent writes exactly one of these two values under the type key, chosen by
     * its isInternal flag.
     */
    private static final String THEME_TYPE_INTERNAL = "internal"; // 默认
    private static final String THEME_TYPE_EXTERNAL = "external"; // 非默认
    private static final String EVENT_THEME_POSTER_CLICK = "theme_poster_click";
    private static final String KEY_THEME_POSTER_PKG = "pkg";
    private static final String KEY_THEME_POSTER_DST_PKG = "dst_pkg"; // 跳转包
    private static final String KEY_THEME_POSTER_LAUNCH_PKG = "launch_pkg"; // 运行包
    private static final String KEY_THEME_POSTER_PREVIEW_PKG = "preview_pkg"; // 预览包
    private static final String EVENT_THEME_BTN_CLICK = "theme_btn_click";
    /**
     * Button labels for postBtnClickEvent; any other non-empty string is sent unchanged.
     */
    public static final String LABEL_LIKE = "like";
    public static final String LABEL_RATE = "rate";
    public static final String LABEL_COMMENT = "comment";
    public static final String LABEL_REFRESH = "refresh";
    public static final String LABEL_RATE_YES = "rate_yes";
    public static final String LABEL_GIFT = "gift";
    public static final String LABEL_APPLY = "apply";
    private static final String EVENT_FETCH_STATS = "fetch_stats";
    private static final String KEY_FETCH_THEME_LIST = "fetch_theme_list";
    private static final String EVENT_IMAGE_FETCH_STATS = "image_fetch_stats";
    private static final String KEY_IMAGE_FETCH_TIME = "fetch_time";
    private static final String KEY_IMAGE_FETCH_SUCCESS_PERCENT = "success_percent";


    /**
     * 上报安装弹窗已弹出
     *
     * @param selfPkg 当前应用包名
     * @param destPkg 推荐的跳转包名
     */
    public static void postPopupInstallEvent(Context context, String selfPkg, String destPkg) {
        // Unlike the optional fields of the click methods below, selfPkg and destPkg are put in
        // unconditionally, even when null.
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(KEY_PKG, selfPkg);
        values.put(KEY_DST_PKG, destPkg);
        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_POPUP_INSTALL_KEYBOARD, values);
    }

    /**
     * 上报用户在安装弹窗中的点击
     *
     * @param selfPkg 当前应用包名。
     * @param dstPkg  推荐的跳转包名。
     * @param label   用户点击标签 YES/NO。
     */
    public static void postClickPopupInstallEvent(Context context, String selfPkg, String dstPkg, String label) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(KEY_PKG, selfPkg);
        values.put(KEY_DST_PKG, dstPkg);
        values.put(KEY_LABEL, label);
        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_CLICK_INSTALL_KEYBOARD, values);
    }

    /**
     * 在推荐列表中上报哪些推荐键盘被点击
     *
     * @param selfPkg     被点击的主题包名
     * @param name        被点击的键盘的名称
     * @param isInternal  默认包
     * @param destPkg     跳转包
     * @param launchPkg   运行包
     * @param previewPkg  预览包
     */
    public static void postThemeListClickEvent(Context context, String selfPkg, String name, boolean isInternal,
                                               String destPkg, String launchPkg, String previewPkg) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put(KEY_THEME_LIST_PKG, selfPkg);
        values.put(KEY_THEME_LIST_NAME, name);
        // 类型 内置/外置
        if (isInternal) {
            values.put(KEY_THEME_LIST_TYPE, THEME_TYPE_INTERNAL);
        } else {
            values.put(KEY_THEME_LIST_TYPE, THEME_TYPE_EXTERNAL);
        }
        // 跳转包
        if (!TextUtils.isEmpty(destPkg)) {
            values.put(KEY_THEME_LIST_DST_PKG, destPkg);
        }
        // 运行包
        if (!TextUtils.isEmpty(launchPkg)) {
            values.put(KEY_THEME_LIST_LAUNCH_PKG, launchPkg);
        }
        // 预览包
        if (!TextUtils.isEmpty(previewPkg)) {
            values.put(KEY_THEME_LIST_PREVIEW_PKG, previewPkg);
        }

        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_THEME_LIST_CLICK, values);
    }

    /**
     * 在推荐大图中上报哪些推荐大图被点击
     *
     * @param selfPkg     被点击的大图包名
     * @param destPkg     跳转包
     * @param launchPkg   运行包
     * @param previewPkg  预览包
     */
    public static void postThemePosterClickEvent(Context context, String selfPkg,
                                                 String destPkg, String launchPkg, String previewPkg) {
        HashMap<String, String> values = new HashMap<String, String>();
        // selfPkg is the raw poster string the activity received, not the package name extracted
        // from it.
        values.put(KEY_THEME_POSTER_PKG, selfPkg);
        // 跳转包
        if (!TextUtils.isEmpty(destPkg)) {
            values.put(KEY_THEME_POSTER_DST_PKG, destPkg);
        }
        // 运行包
        if (!TextUtils.isEmpty(launchPkg)) {
            values.put(KEY_THEME_POSTER_LAUNCH_PKG, launchPkg);
        }
        // 预览包
        if (!TextUtils.isEmpty(previewPkg)) {
            values.put(KEY_THEME_POSTER_PREVIEW_PKG, previewPkg);
        }

        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_THEME_POSTER_CLICK, values);
    }

    /**
     * like/rate/comment/refresh
     */
    public static void postBtnClickEvent(Context context, String btnLabel) {
        HashMap<String, String> values = new HashMap<String, String>();
        // With a null or empty label the event is still sent, carrying only the common fields.
        if (!TextUtils.isEmpty(btnLabel)) {
            values.put(KEY_LABEL, btnLabel);
        }

        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_THEME_BTN_CLICK, values);
    }


    /**
     * 上报获取数据结果
     *
     * @param status 主题列表获取的结果状态
     */
    public static void postFetchListStatsEvent(Context context, String status) {
        HashMap<String, String> values = new HashMap<String, String>();
        if (!TextUtils.isEmpty(status)) {
            values.put(KEY_FETCH_THEME_LIST, status);
        }

        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_FETCH_STATS, values);
    }

    /**
     * @param fetchTime           fetch 所有 Url 花费的时间
     * @param successPercent 成功加载图片的百分比
     */
    public static void postFetchImageStatsEvent(Context context, int fetchTime, int successPercent) {
        HashMap<String, String> values = new HashMap<String, String>();
        // The map holds only strings, so the integers are turned into text by concatenation; for
        // example fetchTime 1500 and successPercent 80 become "1500" and "80".
        values.put(KEY_IMAGE_FETCH_TIME, "" + fetchTime);
        values.put(KEY_IMAGE_FETCH_SUCCESS_PERCENT, "" + successPercent);

        // 加上通用统计信息
        addCommonStatsInfo(context, values);
        MobclickAgent.onEvent(context, EVENT_IMAGE_FETCH_STATS, values);
    }


    /**
     * Appends newusedays and country to the caller's map in place; a null map gets nothing added.
     * The day count comes from AppUtils for this app's own package name and is stored as text, so
     * 3 becomes "3". Neither key matches any key the post methods set, so no caller field is
     * overwritten.
     */
    private static void addCommonStatsInfo(Context context, HashMap<String, String> map) {
        if (map != null) {
            // 使用天数
            int usedDays = AppUtils.getUserDay(context, context.getPackageName());
            map.put("newusedays", "" + usedDays);
            // 国家
            String country = AppUtils.getCountry(context);
            map.put("country", country);
        }
    }

}
