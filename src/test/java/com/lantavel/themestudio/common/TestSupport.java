package com.lantavel.themestudio.common;

import android.content.Context;
import android.os.Looper;

import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.umeng.analytics.MobclickAgent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.themeserver.ThemeServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the theme server, waiting on the main looper, the events. */
public final class TestSupport {

    public interface Condition {
        boolean met();
    }

    /** Starts the theme-server stand-in and points the app's API-server setting at it. */
    public static ThemeServer startServer() throws Exception {
        ThemeServer server = new ThemeServer();
        // Set before any screen is built, so the app's requests go to this server.
        System.setProperty(RemoteUrlFactory.API_SERVER_PROPERTY, server.getUrl());
        return server;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (10 s at most). */
    public static boolean await(Condition condition) throws InterruptedException {
        // Measured on the wall clock, so threads off the main looper, such as the server's, get
        // real time to answer.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Each round moves the looper clock 20 ms and then sleeps 20 ms, so the looper clock
            // never runs ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.met()) {
                return true;
            }
            Thread.sleep(20);
        }
        // A timeout returns false rather than throwing; callers assert the result where it
        // matters.
        return false;
    }

    /** The events logged by the analytics stand-in, "id {map}" each, whose id starts with prefix. */
    public static List<String> events(String prefix) {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // A plain prefix match: end the prefix with a space to match one id exactly.
            if (item.msg.startsWith("onEvent " + prefix)) {
                events.add(item.msg.substring("onEvent ".length()));
            }
        }
        return events;
    }

    /** An online-config value, as the agent's cache holds it. */
    public static void setOnline(String key, String value) {
        // commit() writes at once, so a screen built next reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.CONFIG_CACHE,
                Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
