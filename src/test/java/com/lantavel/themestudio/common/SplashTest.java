/*
 * Robolectric tests of the splash (MyLoadingActivity), started through the launcher intent. They
 * steer it through online-config values written with TestSupport.setOnline, through the timestamps
 * in the "ad_load_policy" preferences, and through the SIM country and locale. They then check
 * whether a native ad or an interstitial appears and which activity it starts next. Analytics
 * events are read back from the log, and preferences written earlier in a test stay in place until
 * the test clears them, so tests that launch more than once reset them between launches.
 */
package com.lantavel.themestudio.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavel.themestudio.common.wrapper.MyLoadingActivity;
import com.lantavel.themestudio.common.wrapper.MyLoadingActivityEx;
import com.lantavel.themestudio.common.wrapper.ThemeActivityWrapper;
import com.melmerel.module.AdsBaseClass;
import com.ralnero.module.FbNativeAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** Taps the launcher icon. */
    private ActivityController<MyLoadingActivity> launch() {
        // setup() runs create, start and resume, so the splash has made its ad decision before
        // launch() returns.
        Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return Robolectric.buildActivity(MyLoadingActivity.class, intent).setup();
    }

    /** The splash finished and opened the theme screen. */
    private void assertOpensThemeScreen(MyLoadingActivity splash) {
        // This takes the oldest recorded start, so a test that launches more than once has to
        // clear earlier starts first (see closeButtonAndSkipTextOpenThemeScreenAtOnce).
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ThemeActivityWrapper.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private SharedPreferences policies() {
        // The splash writes "_theme" when it has shown an ad and "_error_start" when loading
        // failed. A later launch compares these timestamps against an interval, which is why tests
        // clear them to make an ad eligible again.
        return mApp.getSharedPreferences("ad_load_policy", Context.MODE_PRIVATE);
    }

    private void idle() {
        // This runs the main-looper tasks that are due without moving the clock forward; the ad
        // classes deliver their load callbacks this way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitAd(final MyLoadingActivity splash) throws InterruptedException {
        // The native title view exists only once the ad view has been inflated, so it marks a
        // loaded ad; await gives up after 10 s of wall time.
        assertTrue(TestSupport.await(new TestSupport.Condition() {
            public boolean met() {
                return splash.findViewById(R.id.native_ad_title) != null;
            }
        }));
    }

    @Test
    public void nativeAdShowsWithCountdownThenOpensThemeScreen() throws Exception {
        TestSupport.setOnline("fb_fullscreen_theme_skipcount", "1");
        final MyLoadingActivity splash = launch().get();
        assertEquals("White Flat", ((TextView) splash.findViewById(R.id.message_tv)).getText().toString());
        awaitAd(splash);
        assertEquals("Snap Notes", ((TextView) splash.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip_ads).getVisibility());
        // await advances the looper in 20 ms steps, which lets the countdown tick down to "0" and
        // finish the splash.
        assertTrue(TestSupport.await(new TestSupport.Condition() {
            public boolean met() {
                return splash.isFinishing();
            }
        }));
        assertEquals("0", ((TextView) splash.findViewById(R.id.countdown_text)).getText().toString());
        assertOpensThemeScreen(splash);
        // A shown ad stamps "_theme", the value the interval checks in
        // noAdsForChinaOrWithinIntervals compare against.
        assertTrue(policies().getLong("_theme", 0) > 0);

        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Events are logged as "id {map}", so the prefix ending in " {" matches this id exactly
        // and no longer id that starts the same way.
        assertEquals(1, TestSupport.events("event_exitads_position {").size());
        String events = TestSupport.events("event_activity").toString();
        assertTrue(events, events.contains("action=onCreate:load") && events.contains("action=onResume"));
        assertTrue(events, events.contains("activity=" + MyLoadingActivity.class.getName()));
    }

    @Test
    public void closeButtonAndSkipTextOpenThemeScreenAtOnce() throws Exception {
        for (int id : new int[] {R.id.adcancle_btn, R.id.countdown_skip}) {
            // The previous round may have stamped "_theme", which would hold back the ad on the
            // next launch.
            policies().edit().clear().commit();
            MyLoadingActivity splash = launch().get();
            awaitAd(splash);
            // This drops starts recorded before the click, so the assertion sees the activity the
            // click started.
            shadowOf(mApp).clearNextStartedActivities();
            splash.findViewById(id).performClick();
            assertOpensThemeScreen(splash);
        }
    }

    @Test
    public void noAdsForChinaOrWithinIntervals() throws Exception {
        long now = System.currentTimeMillis();
        TelephonyManager tel = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        Locale locale = Locale.getDefault();
        // The rounds are: 0, Chinese SIM; 1, Chinese locale with a US SIM; 2, an ad shown 60
        // minutes ago; 3, a load error 30 minutes ago. Every round must skip the ad.
        for (int i = 0; i < 4; i++) {
            shadowOf(tel).setSimCountryIso(i == 0 ? "cn" : "us");
            Locale.setDefault(i == 1 ? Locale.CHINA : locale);
            policies().edit().clear().commit();
            if (i == 2) {
                policies().edit().putLong("_theme", now - 60 * 60000).commit();
            } else if (i == 3) {
                policies().edit().putLong("_error_start", now - 30 * 60000).commit();
            }
            MyLoadingActivity splash = launch().get();
            // The splash has already decided during setup(), so the locale is restored at once and
            // does not leak past the round.
            Locale.setDefault(locale);
            assertOpensThemeScreen(splash);
            assertNull(splash.findViewById(R.id.native_ad_title));
        }
        String events = TestSupport.events("event_activity").toString();
        // Splitting gives one piece more than there are matches, so 5 pieces means 4
        // "onCreate:noload" events, one per round.
        assertEquals(events, 5, events.split("action=onCreate:noload").length);
        assertFalse(events, events.contains("onCreate:load"));

        // the interval from the online config, in minutes: 90 minutes since the last ad
        TestSupport.setOnline("fb_fullscreen_theme_interval", "80");
        // With the interval set to 80 minutes, an ad 90 minutes old is outside it and the ad loads
        // again, whereas the 60 minutes of round 2 fell within the interval then in force.
        policies().edit().clear().putLong("_theme", now - 90 * 60000).commit();
        awaitAd(launch().get());
    }

    @Test
    public void interstitialShowsAndMovesOnWhenDismissed() {
        TestSupport.setOnline("fullscreen_ads_type_whiteflat", "fb_fullscreen");
        MyLoadingActivity splash = launch().get();
        idle();
        idle();
        // The InterstitialAd used here logs "show <placement>" as soon as show() is called, so the
        // first log names the placement the splash showed.
        assertEquals("show 1204_splash_interstitial",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        assertNull(splash.findViewById(R.id.native_ad_title));
        assertOpensThemeScreen(splash);
    }

    @Test
    public void adErrorOrNoAdMovesOnAndStartsErrorInterval() {
        // This points the native placement id at one the test expects to fail, so the splash
        // records "_error_start" and moves on.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName())
                .applicationInfo.metaData.putString("NATIVE_ADS_ID", "1204_unknown");
        MyLoadingActivity splash = launch().get();
        idle();
        assertOpensThemeScreen(splash);
        assertTrue(policies().getLong("_error_start", 0) > 0);

        policies().edit().clear().commit();
        TestSupport.setOnline("fullscreen_ads_type_whiteflat", "admob_fullscreen");
        splash = launch().get();
        // The test pins the admob wait at between 4900 and 5000 ms of looper time: the splash is
        // still open at 4900 and moves on by 5000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensThemeScreen(splash);
        assertTrue(policies().getLong("_error_start", 0) > 0);
    }

    @Test
    public void nativeAdClickReachesExtendedListenerAfterClose() {
        final List<String> calls = new ArrayList<String>();
        final List<ViewGroup> views = new ArrayList<ViewGroup>();
        // The native ad is built directly, outside the splash, so the callbacks of an
        // adsListenerEx can be recorded in order.
        FbNativeAds ads = new FbNativeAds(mApp, "1204_splash_native");
        ads.setAdsListener(new AdsBaseClass.adsListenerEx() {
            public void adsLoad(ViewGroup adsView) {
                views.add(adsView);
            }
            public void adsError() {
                calls.add("error");
            }
            public void adsClose() {
                calls.add("close");
            }
            public void adsClick() {
                calls.add("click");
            }
        });
        ads.adsStart();
        idle();
        views.get(0).findViewById(R.id.native_ad_container).performClick();
        // Both callbacks are expected in this order: close first, then click.
        assertEquals("[close, click]", calls.toString());
    }

    @Test
    public void soundAppSplashOpensItsMainActivityByName() {
        // A "_theme" stamp of now keeps this launch within the interval, so no ad is loaded and
        // the splash moves straight on.
        policies().edit().putLong("_theme", System.currentTimeMillis()).commit();
        Robolectric.buildActivity(MyLoadingActivityEx.class).setup();
        assertEquals("com.keyboard.themestudio.sound.SoundAppActivity",
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
