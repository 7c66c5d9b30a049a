/*
 * Builds ad configs from small JSON strings, installs them through AdsConfig.init, and drives the
 * Ads entry points for banners, splash, interstitials, prefetch and click-triggered native ads.
 * Every listener callback is recorded in Heard as an event:platform string, along with the last
 * AdInfo seen, so tests can assert which platform loaded, showed, failed or closed. setUp calls
 * Net.freshProcess, and each test installs its own config, so no config leaks between tests.
 */
package daily.horoscope.ads;

import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.helpers.JsonHelper;
import daily.horoscope.ads.config.AdPlacementInfo;
import daily.horoscope.ads.config.AdsConfig;
import daily.horoscope.ads.config.JAdConfig;
import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;
    private FrameLayout container;
    /**
     * Created once per test, because JUnit makes a new instance for each test method.
     */
    private final Heard heard = new Heard();

    /** What a screen's listener heard. */
    static class Heard extends AdListenerAdapter {
        final List<String> events = new ArrayList<>();
        AdInfo last;

        /**
         * Records the event and platform, for example shown:admob, and keeps the AdInfo so a test
         * can compare it with what the container holds.
         */
        private void note(String event, AdInfo adInfo) {
            events.add(event + ":" + adInfo.platform);
            last = adInfo;
        }

        @Override
        public void onAdLoaded(AdInfo adInfo) {
            note("loaded", adInfo);
        }

        @Override
        public void onAdShown(AdInfo adInfo) {
            note("shown", adInfo);
        }

        @Override
        public void onAdLoadFailed(AdInfo adInfo) {
            note("failed", adInfo);
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            note("closed", adInfo);
        }
    }

    @Before
    public void setUp() {
        Net.freshProcess();
        app = RuntimeEnvironment.getApplication();
        container = new FrameLayout(app);
    }

    /**
     * Builds one ad-unit JSON object. The values are inserted as they are, without escaping.
     */
    private static String unit(int priority, String platform, String type, String id) {
        return "{\"adUnitPriority\":" + priority + ",\"adUnitPlatform\":\"" + platform + "\",\"adUnitType\":\"" + type
                + "\",\"adUnitId\":\"" + id + "\"}";
    }

    /**
     * The enabled flag is written as a quoted string, and delegatePlacementKey is always empty.
     */
    private static String placement(String key, boolean enabled, String... units) {
        return "{\"placementEnable\":\"" + enabled + "\",\"placementKey\":\"" + key + "\",\"delegatePlacementKey\":\"\","
                + "\"optionAdUnits\":[" + String.join(",", units) + "]}";
    }

    /** Loads an ad config as the app does from its config, fresh for each test. */
    private static void config(String sequence, int interDurationMs, String... placements) {
        JAdConfig config = JsonHelper.getGson().fromJson("{\"globalAdsConfig\":{\"interAdSequence\":\"" + sequence
                + "\",\"interAdShowDuration\":" + interDurationMs + "},\"placementAdsConfig\":["
                + String.join(",", placements) + "]}", JAdConfig.class);
        AdsConfig.init(config);
        // The sequence position is reset so each test's interstitials start at the first entry of
        // its sequence.
        AdsConfig.getInstance().interAdSequenceIndex = 0;
    }

    @Test
    public void configKeepsEnabledKnownPlacementsWithUnitsByPriority() {
        // Three cases in one config: a switch placement with two units, a disabled one, and one
        // with an unknown key.
        config("fb", 0,
                placement("switch", true, unit(5, "admob", "interstitial", "a"), unit(10, "fb", "interstitial", "f")),
                placement("dailyList1", false, unit(1, "fb", "native", "n")),
                placement("noSuchPlacement", true, unit(1, "fb", "native", "n")));
        AdPlacementInfo inter = AdsConfig.getInstance().getAdPositionInfo("switch");
        // Units are ordered by priority, highest first: fb at 10 comes before admob at 5, even
        // though admob was listed first.
        assertEquals("fb", inter.optionAdUnit.get(0).platform);
        assertEquals("admob", inter.optionAdUnit.get(1).platform);
        assertTrue(inter.isThisAnInterPositionInfo());
        // Disabled placements and unknown keys are both dropped, so lookup returns null for each.
        assertNull(AdsConfig.getInstance().getAdPositionInfo("dailyList1"));
        assertNull(AdsConfig.getInstance().getAdPositionInfo("noSuchPlacement"));
    }

    @Test
    public void bannerSlotFallsBackToTheNextUnitWhenOneFails() {
        // The fb unit has an empty id and fails, so the banner falls through to the admob unit.
        config("fb", 0, placement("tarotResult2", true, unit(10, "fb", "banner", ""), unit(5, "admob", "banner", "admob-banner")));
        assertTrue(Ads.showBannerAdWithListener(app, "tarotResult2", container, heard));
        Net.idleUntil(() -> heard.events.contains("shown:admob"));
        // The failed fb attempt is not reported to the listener. Only the ad that finally shows
        // is.
        assertFalse(heard.events.contains("failed:fb"));
        assertEquals(1, container.getChildCount());
        // The container holds exactly one ad view and is tagged with the same AdInfo the listener
        // saw.
        assertSame(heard.last, container.getTag());
    }

    @Test
    public void splashAdShowsAndItsCloseButtonClosesIt() {
        config("fb", 0, placement("splash", true, unit(10, "admob", "admobAdvancedSplash", "admob-splash")));
        assertTrue(Ads.requestAndShowSplash(app, container, heard));
        Net.idleUntil(() -> heard.events.contains("shown:admob"));
        container.findViewById(R.id.closeImg).performClick();
        assertTrue(heard.events.contains("closed:admob"));
    }

    @Test
    public void aBlacklistThatSaysFalseTurnsAdsOff() throws Exception {
        // Writes config.json into the app's private files, mode 0, with a country blacklist whose
        // default is false.
        try (java.io.FileOutputStream out = app.openFileOutput("config.json", 0)) {
            out.write(("{\"adConfig\":{\"adConfigCountryBlackList\":{\"default\":\"false\"},"
                    + "\"globalAdsConfig\":{\"interAdSequence\":\"fb\",\"interAdShowDuration\":0},\"placementAdsConfig\":["
                    + placement("splash", true, unit(10, "admob", "admobAdvancedSplash", "admob-splash")) + "]}}").getBytes("UTF-8"));
        }
        // The private static sInited flag is cleared by reflection so AdsConfig reads its config
        // again, this time from that file.
        java.lang.reflect.Field inited = AdsConfig.class.getDeclaredField("sInited");
        inited.setAccessible(true);
        inited.set(null, false);
        // With ads turned off by the blacklist, requesting the splash returns false.
        assertFalse(Ads.requestAndShowSplash(app, container, heard));
    }

    @Test
    public void onlyOneSplashAdShowsWhenALowerUnitLoadsLater() {
        // The fb interstitial outranks the admob splash, 10 to 5. The extra settle gives the admob
        // unit time to load too, yet only one splash may show.
        config("fb", 0, placement("splash", true, unit(10, "fb", "interstitial", "fb-inter"),
                unit(5, "admob", "admobAdvancedSplash", "admob-splash")));
        assertTrue(Ads.requestAndShowSplash(app, container, heard));
        Net.idleUntil(() -> heard.events.contains("shown:fb"));
        Net.settle();
        assertFalse(heard.events.contains("shown:admob"));
    }

    @Test
    public void interstitialsFollowTheSequenceAndKeepTheirDistance() {
        // The sequence admob,fb sets which platform shows first, and a 60 000ms gap must pass
        // between shows.
        config("admob,fb", 60_000, placement("switch", true,
                unit(10, "fb", "interstitial", "fb-inter"), unit(5, "admob", "interstitial", "admob-inter")));
        Ads.requestInterAds(app);
        AdPlacementInfo inter = AdsConfig.getInstance().getAdPositionInfo("switch");
        // Both units must be loaded first, so the only thing deciding which one shows is the
        // sequence.
        Net.idleUntil(() -> inter.optionAdUnit.get(0).isLoaded() && inter.optionAdUnit.get(1).isLoaded());

        assertTrue(Ads.showInterAdsWithListener("switch", heard));
        // Admob shows first even though fb has the higher priority, so the sequence overrides
        // priority.
        assertEquals("shown:admob", heard.events.get(0));
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();
        Net.idleUntil(() -> heard.events.contains("closed:admob"));

        // Within the distance nothing shows; after it the sequence moves on to fb.
        assertFalse(Ads.showInterAdsWithListener("switch", heard));
        // Dropping the gap to 0 lets the next call show. The sequence has moved on, so this time
        // fb shows.
        AdsConfig.getInstance().interAdShowDuration = 0;
        assertTrue(Ads.showInterAdsWithListener("switch", heard));
        assertEquals("shown:fb", heard.events.get(heard.events.size() - 1));
    }

    @Test
    public void timelineCardIsPrefetchedAndReported() {
        config("fb", 0, placement("dailyList1", true, unit(10, "fb", "native", "fb-native")));
        List<String> ready = new ArrayList<>();
        AdPrefetcher prefetcher = AdPrefetcher.getInstance();
        // The prefetcher is a shared instance, so it is cleared before the listener is added.
        prefetcher.clear();
        // The listener receives the placement key of each ad that becomes ready.
        AdPrefetcher.PrefetchListener listener = ready::add;
        prefetcher.addListener(listener);
        prefetcher.prefetchAd("dailyList1");
        Net.idleUntil(() -> ready.contains("dailyList1"));
        assertTrue(Ads.hasReadyAd("dailyList1"));

        // The card then shows the loaded ad in its container.
        assertTrue(Ads.showBannerAdWithListener(app, "dailyList1", container, heard));
        assertTrue(heard.events.contains("shown:fb"));
        assertNotNull(container.findViewById(R.id.nativeAdTitle));
    }

    @Test
    public void triggerAdLoadsIntoTheOverlay() {
        config("fb", 0, placement("triggerHome", true, unit(10, "admob", "admobNativeDailyCardAd", "admob-trigger")));
        Ads.requestNativeAdForClick(app, container, "triggerHome", heard);
        Net.idleUntil(() -> heard.events.contains("loaded:admob"));
        assertTrue(Ads.hasReadyAd("triggerHome"));
        // The overlay's title must read Ad: followed by the unit id from the config.
        assertEquals("Ad: admob-trigger", ((android.widget.TextView) container.findViewById(R.id.nativeAdTitle)).getText().toString());
    }
}
