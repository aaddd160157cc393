// Stand-in for the analytics and online-config agent (com.umeng.analytics): the online config
// comes from online_config.properties beside it, cached in SharedPreferences; events, resumes and
// pauses go to the log under the tag MobclickAgent.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    public static final String CONFIG_CACHE = "mobclick_online_config";

    private static SharedPreferences getCache(Context context) {
        return context.getSharedPreferences(CONFIG_CACHE, Context.MODE_PRIVATE);
    }

    /**
     * Values are readable once this returns, while the Umeng agent fetches them over the network
     * later.
     */
    public static void updateOnlineConfig(Context context) {
        Properties config = new Properties();
        try {
            InputStream in = MobclickAgent.class.getResourceAsStream("online_config.properties");
            config.load(in);
            in.close();
        } catch (Exception e) {
            Log.w(TAG, "online config not read", e);
            return;
        }
        SharedPreferences.Editor editor = getCache(context).edit();
        for (String key : config.stringPropertyNames()) {
            editor.putString(key, config.getProperty(key));
        }
        editor.apply();
    }

    public static String getConfigParams(Context context, String key) {
        return getCache(context).getString(key, "");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName());
    }
}
