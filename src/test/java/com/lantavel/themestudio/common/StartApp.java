/*
 * Drives the real start against the test theme server and prints what it sees instead of asserting
 * anything. It waits for the splash ad, collects the distinct countdown values, and follows the
 * started intent into the theme screen. There it waits for the image fetch, the ad and a dialog,
 * then prints the posters, the themes, any popup that is still showing and every analytics log
 * line. The server is stopped in finally, however the run ends.
 */
package com.lantavel.themestudio.common;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.themestudio.common.wrapper.MyLoadingActivity;
import com.lantavel.themestudio.common.wrapper.ThemeActivityWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.themeserver.ThemeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run only by the README's start command: a tap on the launcher icon, the splash
 * running its course, then the theme screen it opens. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The server goes up before the splash, so the theme screen's list fetch reaches it.
        ThemeServer server = TestSupport.startServer();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            final Activity splash = Robolectric.buildActivity(MyLoadingActivity.class, launch).setup().get();
            System.out.println("== Splash: " + text(splash, R.id.message_tv));
            // The result of await is ignored: if no ad appears within 10 s the run goes on, and
            // text() prints empty strings for the missing views.
            TestSupport.await(new TestSupport.Condition() {
                public boolean met() {
                    return splash.findViewById(R.id.native_ad_title) != null;
                }
            });
            System.out.println("ad: " + text(splash, R.id.native_ad_title) + " / "
                    + text(splash, R.id.native_ad_content) + " / " + text(splash, R.id.native_ad_call_to_action));
            final StringBuilder countdown = new StringBuilder();
            TestSupport.await(new TestSupport.Condition() {
                public boolean met() {
                    String shown = text(splash, R.id.countdown_text);
                    // A value is appended only when it differs from the last one appended, so
                    // polls that show 3, 3, 2, 1, 1, 0 print " 3 2 1 0".
                    if (!shown.isEmpty() && !countdown.toString().endsWith(" " + shown)) {
                        countdown.append(" ").append(shown);
                    }
                    return splash.isFinishing();
                }
            });
            System.out.println("countdown:" + countdown);
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("opens: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            // A splash that finished without starting anything ends the run here, after printing
            // "nothing".
            if (next == null) {
                return;
            }

            // The theme screen is built from the exact intent the splash started.
            final Activity themes = Robolectric.buildActivity(ThemeActivityWrapper.class, next).setup().get();
            TestSupport.await(new TestSupport.Condition() {
                public boolean met() {
                    // All three must hold together; if one never arrives, await returns after 10 s
                    // and the printout shows whatever is there.
                    return !TestSupport.events("image_fetch_stats").isEmpty()
                            && themes.findViewById(R.id.ads_title) != null && ShadowDialog.getLatestDialog() != null;
                }
            });
            System.out.println("== Theme screen");
            ViewGroup posters = (ViewGroup) themes.findViewById(R.id.theme_posters);
            for (int i = 0; i < posters.getChildCount(); i++) {
                // Each poster's tag holds the image URI it was loaded from, as ThemeScreenTest
                // asserts.
                System.out.println("poster: " + posters.getChildAt(i).getTag());
            }
            System.out.println("ad: " + text(themes, R.id.ads_title) + " / " + text(themes, R.id.ads_desc));
            ViewGroup list = (ViewGroup) themes.findViewById(R.id.theme_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("theme: " + ((TextView) list.getChildAt(i).findViewById(R.id.theme_name)).getText());
            }
            Dialog popup = ShadowDialog.getLatestDialog();
            // The latest dialog may already have been dismissed, so only one that is still showing
            // is printed.
            if (popup != null && popup.isShowing()) {
                System.out.println("== Popup: " + text(popup.getWindow().getDecorView(), R.id.hint_title)
                        + " / " + text(popup.getWindow().getDecorView(), R.id.hint_message));
            }
            System.out.println("== Analytics");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
                System.out.println(item.msg);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * This goes through the decor view, so activities and dialog windows share the single lookup
     * below.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // A missing or non-text view gives "", so absent ads print blanks instead of throwing.
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
