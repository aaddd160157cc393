/*
 * Robolectric tests of the theme screen (ThemeActivityWrapper) against a theme server started
 * before each test and stopped after it. open() returns only once the screen has logged a new
 * fetch_stats event. The tests cover which themes and posters are listed, the fetch status logged
 * for an empty, failing or overridden fetch, the install popup that appears after a delay, and
 * where clicks lead: a store link with a referrer, or the launch of an installed package. They
 * also cover the native ad entry and the exit interstitial. Packages count as installed once
 * install() registers a launcher activity for them.
 */
package com.lantavel.themestudio.common;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.themestudio.common.wrapper.ThemeActivityWrapper;
import com.raltario.module.FbExitInterstitialAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;

import stubs.themeserver.ThemeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    private static final String KEYBOARD = "com.sample.emoji.kitkat";
    /**
     * Expected links for this theme's own referrals end with this referrer plus a campaign label
     * such as "popupwindow", "themelist" or "suggestposter"; packages the server supplies carry
     * "utm_source%3Dthemeserver" instead.
     */
    private static final String SELF_REF = "&referrer=utm_source%3Dcom.privirix.theme.whiteflat%26utm_campaign%3D";
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private final Application mApp = RuntimeEnvironment.getApplication();
    private ThemeServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** The theme screen as the splash opens it, once its list has been fetched. */
    private ActivityController<ThemeActivityWrapper> open() throws Exception {
        // Counting first lets the wait pass only on the fetch this screen makes, not on one logged
        // by an earlier open() in the same test.
        final int fetches = TestSupport.events("fetch_stats").size();
        ActivityController<ThemeActivityWrapper> controller = Robolectric.buildActivity(ThemeActivityWrapper.class).setup();
        assertTrue(TestSupport.await(new TestSupport.Condition() {
            public boolean met() {
                return TestSupport.events("fetch_stats").size() > fetches;
            }
        }));
        return controller;
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Installs a package with a launcher activity. */
    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(mApp.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter makes the package resolvable as launchable, which is how the
        // screen can tell it is installed, as the popup and click tests show.
        pm.addIntentFilterForActivity(main, filter);
    }

    /** What the click opened: a store page, or the launched package. */
    private String opened() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // Store links carry a data URI, while launches name a component and carry no data, so the
        // package name is returned for them.
        return intent.getData() != null ? intent.getData().toString() : intent.getComponent().getPackageName();
    }

    private String lastEvent(String id) {
        List<String> events = TestSupport.events(id + " ");
        // This throws if no event with the id has been logged; the trailing space in the prefix
        // rules out longer ids.
        return events.get(events.size() - 1);
    }

    private static ViewGroup list(ThemeActivityWrapper screen, int id) {
        return (ViewGroup) screen.findViewById(id);
    }

    @Test
    public void listShowsOwnPosterThenServedThemesAndPosters() throws Exception {
        ThemeActivityWrapper screen = open().get();
        assertTrue(TestSupport.await(new TestSupport.Condition() {
            public boolean met() {
                return !TestSupport.events("image_fetch_stats").isEmpty();
            }
        }));
        ViewGroup posters = list(screen, R.id.theme_posters);
        // The bundled poster drawable comes first, followed by the two posters the server
        // supplies, in their served order.
        assertEquals(3, posters.getChildCount());
        assertEquals("drawable://" + R.drawable.poster_img, posters.getChildAt(0).getTag());
        assertEquals(mServer.getUrl() + "/img/poster_blue.png", posters.getChildAt(1).getTag());
        assertEquals(mServer.getUrl() + "/img/poster_gallery.png", posters.getChildAt(2).getTag());
        ViewGroup themes = list(screen, R.id.theme_list);
        String[] names = {"Blue Sky", "Night Black", "Rose"};
        assertEquals(names.length, themes.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) themes.getChildAt(i).findViewById(R.id.theme_name)).getText());
            assertNotNull(((ImageView) themes.getChildAt(i).findViewById(R.id.theme_img)).getDrawable());
        }
        assertTrue(lastEvent("fetch_stats").contains("fetch_theme_list=success"));
        // success_percent=100 means every list image loaded.
        assertTrue(lastEvent("image_fetch_stats").contains("success_percent=100"));
    }

    @Test
    public void fetchStatusOnEmptyOrFailingServerAndOnlineOverrides() throws Exception {
        // These online values change the fetched theme id, for which the server returns an empty
        // list, and the keyboard package the popup suggests.
        TestSupport.setOnline("theme-id-whiteflat", "4096");
        TestSupport.setOnline("theme-suggest-apk-whiteflat", "com.example.keyboard");
        ThemeActivityWrapper screen = open().get();
        assertEquals(0, list(screen, R.id.theme_list).getChildCount());
        assertTrue(lastEvent("fetch_stats").contains("fetch_theme_list=empty"));
        // The popup is posted with a delay, and the test waits 400 ms of looper time for it (it is
        // absent straight after setup, as installPopupAfterConfigYesOpensStoreNoCloses checks).
        idleFor(400);
        assertTrue(lastEvent("popup_install_keyboard").contains("dst_pkg=com.example.keyboard"));

        // With the server down, the next fetch fails, but it still logs fetch_stats, so open()
        // returns.
        mServer.stop();
        screen = open().get();
        assertEquals(0, list(screen, R.id.theme_list).getChildCount());
        assertTrue(lastEvent("fetch_stats").contains("fetch_theme_list=failure"));
    }

    @Test
    public void installPopupAfterConfigYesOpensStoreNoCloses() throws Exception {
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // This registers an activity for VIEW on market: URIs, so the Yes button's store intent
        // resolves to something.
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(store, market);

        Robolectric.buildActivity(ThemeActivityWrapper.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(400);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(lastEvent("popup_install_keyboard").contains("dst_pkg=" + KEYBOARD));
        popup.findViewById(R.id.hint_yes).performClick();
        assertFalse(popup.isShowing());
        assertEquals("market://details?id=" + KEYBOARD + SELF_REF + "popupwindow", opened());
        assertTrue(lastEvent("click_popup_install_keyboard").contains("label=yes"));

        open();
        idleFor(400);
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.hint_no).performClick();
        assertFalse(popup.isShowing());
        // No records no start at all.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertTrue(lastEvent("click_popup_install_keyboard").contains("label=no"));

        install(KEYBOARD);
        open();
        idleFor(400);
        // The count stays at the two popups from the earlier opens: with the keyboard installed,
        // this third open shows no popup.
        assertEquals(2, TestSupport.events("popup_install_keyboard ").size());
    }

    @Test
    public void themeClickInstallsKeyboardThenThemeThenLaunchesKeyboard() throws Exception {
        ThemeActivityWrapper screen = open().get();
        String rose = "com.lantavel.themestudio.rose";
        String[] opens = {STORE + KEYBOARD + SELF_REF + "themelist",
                STORE + rose + "&referrer=utm_source%3Dthemeserver", KEYBOARD};
        String[] events = {"dst_pkg=" + KEYBOARD, "dst_pkg=" + rose, "launch_pkg=" + KEYBOARD};
        // Three clicks on Rose (child 2): with no keyboard it opens the keyboard's store page;
        // once the keyboard is installed, Rose's store page; once both are installed, the keyboard
        // launches. The install after each click is what moves the next click to the next outcome.
        for (int i = 0; i < 3; i++) {
            list(screen, R.id.theme_list).getChildAt(2).performClick();
            assertEquals(opens[i], opened());
            String event = lastEvent("theme_list_click");
            assertTrue(event, event.contains(events[i]) && event.contains("name=Rose") && event.contains("type=external"));
            install(i == 0 ? KEYBOARD : rose);
        }
    }

    @Test
    public void posterClickForKeyboardThemeAndForOtherPackage() throws Exception {
        ThemeActivityWrapper screen = open().get();
        String blue = "com.privirix.theme.bluesky";
        String gallery = "com.example.gallery";
        String[] opens = {STORE + KEYBOARD + SELF_REF + "suggestposter",
                STORE + blue + SELF_REF + "suggestposter", KEYBOARD,
                STORE + gallery + "&referrer=utm_source%3Dthemeserver", gallery};
        String[] events = {"dst_pkg=" + KEYBOARD, "dst_pkg=" + blue, "launch_pkg=" + KEYBOARD,
                "dst_pkg=" + gallery, "launch_pkg=" + gallery};
        String[] installs = {KEYBOARD, blue, null, gallery, null};
        for (int i = 0; i < 5; i++) {
            // Rounds 0–2 click the blue poster, a keyboard theme: keyboard store page, then its
            // own store page, then the keyboard launches. Rounds 3–4 click the gallery poster,
            // another app: its store page with the server referrer, then its launch.
            list(screen, R.id.theme_posters).getChildAt(i < 3 ? 1 : 2).performClick();
            assertEquals(opens[i], opened());
            assertTrue(lastEvent("theme_poster_click").contains(events[i]));
            if (installs[i] != null) {
                install(installs[i]);
            }
        }
    }

    @Test
    public void nativeAdEntryBoundOnceLoadedNoneWithNoads() throws Exception {
        ThemeActivityWrapper screen = open().get();
        // 500 ms of looper time lets the native ad load and be bound to the entry.
        idleFor(500);
        assertEquals("Trail Weather", ((TextView) screen.findViewById(R.id.ads_title)).getText());
        assertEquals("Forecasts for every trail you hike.", ((TextView) screen.findViewById(R.id.ads_desc)).getText());
        // The icon's tag holds the URL the image was loaded from.
        assertTrue(((String) screen.findViewById(R.id.ads_icon).getTag()).endsWith("/ad_icon.png"));
        assertEquals(1, list(screen, R.id.ads_tag_container).getChildCount());
        screen.findViewById(R.id.ads_container).performClick();
        assertEquals("onAdClicked", ShadowLog.getLogsForTag("ThemeActivityWrapper").get(0).msg);

        // An ad id of "noads" turns the entry off; 1000 ms is twice the time that was enough for
        // binding above.
        TestSupport.setOnline("adsid-whiteflat", "noads");
        screen = open().get();
        idleFor(1000);
        assertNull(screen.findViewById(R.id.ads_title));
    }

    @Test
    public void exitInterstitialShownOnPauseOnceLoaded() throws Exception {
        ActivityController<ThemeActivityWrapper> controller = open();
        controller.pause();
        controller.resume();
        controller.pause();
        // Two pauses give a single show: after the interstitial has been shown once, the second
        // pause shows nothing.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("show 1204_exit_interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

        // loaded, then stopped: nothing is left to show
        FbExitInterstitialAds exitAds = new FbExitInterstitialAds(mApp, "1204_exit_interstitial");
        exitAds.adsStart();
        // Zero milliseconds still runs the load callback, which is already due.
        idleFor(0);
        exitAds.adsStop();
        exitAds.adsShow();
        // The show() used here logs on every call, so a count still at 1 means adsShow did not
        // call show() after adsStop.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void themeActivityNoUseQueuesACheckThatDoesNothing() {
        Robolectric.buildActivity(ThemeActivityNoUse.class).setup();
        idleFor(500);
        // Half a second of looper time passes without any dialog appearing.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
