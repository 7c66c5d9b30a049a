/*
 * Static facade that decides whether ads run and drives loading and display for named placements.
 * The ad config is installed lazily by loadConfigIfNeeded from the remote adConfig JSON, after a
 * country blacklist check that can switch all ads off; applyTestNoAd can also switch them off for
 * a random share of installs. Each placement lists its option units in priority order. The splash,
 * banner and native paths fall through to the next unit when a load fails. Inter ads are preloaded
 * once per shared delegate placement, then shown by trying the platform sequence first and any
 * platform second.
 */
package daily.horoscope.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.util.log.AppLogger;

import daily.horoscope.ads.config.AdPlacementInfo;
import daily.horoscope.ads.config.AdsConfig;
import daily.horoscope.ads.config.JAdConfig;
import daily.horoscope.prefs.PrefsHelper;

import datahelper.callback.ConfigManager;

import app.helpers.AnalyticsTracker;
import app.helpers.CollectionUtils;
import app.helpers.JsonHelper;

import horoscope.astrology.zodiac.daily.free.App;

import java.util.ArrayList;
import java.util.Map;

public class Ads {

    /**
     * Index 4 must stay "splash", because the inter and splash code addresses it as
     * PLACEMENT_KEYS[4]; isPlacementKey checks membership against this array.
     */
    public static final String[] PLACEMENT_KEYS = {
            "todayRectV2", "tomorrowRectV2", "yesterdayRect", "switch", "splash",
            "chargeV2", "dailyList1", "dailyList2", "characterList1",
            "characterList2", "matchList1", "matchList2", "videoList1",
            "videoList2", "tarotResult1", "tarotResult2", "triggerLs",
            "triggerHome", "cookieResult", "dailyCard1", "dailyCard2",
            "dailyVideoCard"
    };

    /**
     * Master switch, set by parseCountryBlacklist and applyTestNoAd. It is checked first by the
     * request and show entry points and by destroyBannerAds, but not by showImageAd, hasReadyAd or
     * destroyInterAds.
     */
    private static boolean globalAdsDisabled = false;

    public static boolean testNoAd = false;
    /**
     * Platform of the splash ad that was shown. nextInterPlatform skips this platform when it sits
     * at index 0 of the inter sequence.
     */
    public static String splashShownPlatform = "";
    /**
     * Running count of inter ads shown in this process, incremented and reported by
     * recordInterShown.
     */
    public static int interShowCount = 0;
    /**
     * Set when ConfigManager reports loaded data; setting it does not load the ad config.
     */
    private static boolean dataReceived = false;


    /**
     * Registers for config data updates.
     */
    public static void initAds() {
        // Only logs and sets a flag; the ad config is still installed lazily by loadConfigIfNeeded
        // on the first request.
        ConfigManager.getInstance().addListener(new ConfigManager.ConfigListener() {
            @Override
            public void onLoaded() {
                AppLogger.e("ads", "ads manager init, data received!");
                dataReceived = true;
            }

            @Override
            public void onFailed(String reason) {
                AppLogger.e("ads", "ads manager init, onDataFailed!  " + reason);
            }
        });

    }

    public static boolean requestInterAds(Context context) {
        if (globalAdsDisabled) {
            AppLogger.v("ads", "requestInterAds, global ads disabled");
            return false;
        }

        loadConfigIfNeeded();

        // Several inter placements can share one delegate, so delegates are collected without
        // duplicates and each one is loaded once per call. Splash is excluded because
        // requestAndShowSplash loads it.
        ArrayList<AdPlacementInfo> delegateAdpisitionInfos = new ArrayList<>();
        for (AdPlacementInfo info : AdsConfig.getInstance().adsInfo) {
            if (info.placementEnable && info.isThisAnInterPositionInfo() && !info.placementKey.equals(Ads.PLACEMENT_KEYS[4])) {
                AppLogger.v("ads", "========collect requestInterAds key:" + info.placementKey + "========");
                AdPlacementInfo delegateInfo = info.getDelegatePlacementInfo();
                if (!delegateAdpisitionInfos.contains(delegateInfo)) {
                    delegateAdpisitionInfos.add(delegateInfo);
                }
            }
        }

        for (AdPlacementInfo delegateInfo : delegateAdpisitionInfos) {
            AppLogger.v("ads", "========do requestInterAds key:" + delegateInfo.placementKey + "========");
            for (AdInfo info: delegateInfo.optionAdUnit) {
                // Every unit of an inter delegate must be an AdPlacementBase, because any other
                // type makes this cast throw.
                AdPlacementBase adBase = (AdPlacementBase)info;
                adBase.loadAd(context);
            }
        }

        // True means loads were started or there was nothing to load; only the global switch
        // produces false.
        return true;
    }

    /**
     * Load a splash ad and show it as soon as it is loaded.
     *
     * @param context context
     */
    public static boolean requestAndShowSplash(final Context context, ViewGroup adContainer, final AdListener listener) {

        if (globalAdsDisabled) {
            AppLogger.i("global ads disabled");
            return false;
        }

        loadConfigIfNeeded();

        final AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(PLACEMENT_KEYS[4]);
        if (adPositionInfo == null) {
            AppLogger.i("ads info not found");
            return false;
        }
        if (!adPositionInfo.placementEnable) {
            AppLogger.i("ads is disabled");
            return false;
        }

        // Receives every unit's load success or failure, and each time reruns the priority walk in
        // showIfReady.
        AdListener wrappedListener = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                showIfReady(adInfo);
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo) {
                showIfReady(adInfo);
            }

            private boolean shown;

            // Walks units in priority order and shows the first loaded one, once. The caller's
            // listener is attached only at show time, so it never sees the load events.
            private void showIfReady(AdInfo cur) {
                AppLogger.d("ads", "requestAndShow onAdLoaded " + cur.toString());
                // Example with units [A, B]: B loads while A is still loading, so the walk stops
                // at A and shows nothing. When A then fails and is no longer loading, the walk
                // passes A and shows B.
                if (shown) {
                    return;
                }
                ArrayList<AdInfo> adInfos = AdsConfig.getInstance().getAdPositionInfo(PLACEMENT_KEYS[4]).optionAdUnit;
                for (AdInfo info : adInfos) {
                    if (info instanceof AdPlacementBase) {
                        AdPlacementBase adPlacementBase = (AdPlacementBase) info;
                        if (adPlacementBase.isLoaded()) {
                            AppLogger.d("ads", "ad is ready, show it");
                            adPlacementBase.setAdListener(listener);
                            // For AdPlacementBase the flag follows the result of show(), so a
                            // failed show lets a later load event try again; the BaseAd branch
                            // below marks the ad as shown unconditionally.
                            shown = adPlacementBase.show();
                            break;
                        }
                        if (adPlacementBase.isLoading()){
                            // wait for the higher-priority ad still loading
                            break;
                        }
                    } else if (info instanceof BaseAd) {
                        BaseAd baseAd = (BaseAd) info;
                        if (baseAd.isLoaded()) {
                            AppLogger.d("ads", "ad is ready, show it");
                            baseAd.setAdListener(listener);
                            baseAd.loadAndShow(context, adContainer);
                            shown = true;
                            break;
                        }
                        if (baseAd.isLoading()){
                            // wait for the higher-priority ad still loading
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean shouldShow(AdInfo adInfo) {
                return false;
            }
        };

        // Attaches the wrapper to each unit in order. A unit that is already loaded triggers the
        // walk at once instead of loading again, so the first loaded unit can be shown before
        // later units are even attached.
        for (AdInfo info : adPositionInfo.optionAdUnit) {
            if (info instanceof AdPlacementBase) {
                AdPlacementBase adPlacementBase = (AdPlacementBase) info;
                adPlacementBase.setAdListener(wrappedListener);
                if (adPlacementBase.isLoaded()) {
                    wrappedListener.onAdLoaded(adPlacementBase);
                } else {
                    adPlacementBase.loadAd(context);
                }
            } else if (info instanceof BaseAd) {
                BaseAd baseAd = (BaseAd) info;
                baseAd.setAdListener(wrappedListener);
                if (baseAd.isLoaded()) {
                    wrappedListener.onAdLoaded(baseAd);
                } else {
                    // Unloaded BaseAd units start with a null container; the walk later calls
                    // loadAndShow again with the caller's container.
                    baseAd.loadAndShow(context, null);
                }
            }
        }

        // Returns true once loading has started, not when an ad has been shown.
        return true;
    }

    public static void destroyInterAds() {

        // Collects delegates the same way as requestInterAds, but skips the global switch check
        // and config loading, so it works on whatever config is installed.
        ArrayList<AdPlacementInfo> delegateAdpisitionInfos = new ArrayList<>();
        for (AdPlacementInfo info : AdsConfig.getInstance().adsInfo) {
            if (info.placementEnable && info.isThisAnInterPositionInfo() && !info.placementKey.equals(Ads.PLACEMENT_KEYS[4])) {
                AppLogger.v("ads", "========collect destroyInterAds key:" + info.placementKey + "========");
                AdPlacementInfo delegateInfo = info.getDelegatePlacementInfo();
                if (!delegateAdpisitionInfos.contains(delegateInfo)) {
                    delegateAdpisitionInfos.add(delegateInfo);
                }
            }
        }

        for (AdPlacementInfo delegateInfo : delegateAdpisitionInfos) {
            AppLogger.v("ads", "========do destroyInterAds key:" + delegateInfo.placementKey + "========");
            for (AdInfo info: delegateInfo.optionAdUnit) {
                AdPlacementBase adBase = (AdPlacementBase)info;
                adBase.destroy();
            }
        }
    }

    /**
     * Try to install {@link AdsConfig} if it is not set.
     */
    private static void loadConfigIfNeeded() {
        // When the fetch yields null, because the config is empty or the blacklist disabled ads,
        // AdsConfig stays uninitialised and every later call to this method tries again.
        if (!AdsConfig.isInited()) {
            JAdConfig jAdConfig = fetchAdConfig();
            if (jAdConfig != null) {
                AdsConfig.init(jAdConfig);
            }
        }
    }

    /**
     * Convenience form with no listener; the boolean result is dropped.
     */
    public static void showInterAds(String adInfoName) {
        showInterAdsWithListener(adInfoName, null);
    }

    public static boolean showInterAdsWithListener(String adInfoName, AdListener listener) {
        if (globalAdsDisabled) {
            AppLogger.e("ads", "showInterAds, global ads disabled");
            return false;
        }

        // adsDisabledForFirstTime returns false unconditionally, so this check never blocks.
        if (adsDisabledForFirstTime()) {
            AppLogger.e("ads", "showInterAds, ads disabled for first time");
            return false;
        }

        // try show on preferred platform first
        String plt = nextInterPlatform();
        if (plt != null && tryShowInter(adInfoName, plt, listener)) {
            return true;
        }

        // try show on all platform
        return tryShowInter(adInfoName, null, listener);
    }

    /**
     * Returns the platform at the current sequence position, or null when there is no sequence or
     * the index has run past its end. Example: with sequence [p, q], index 0 and
     * splashShownPlatform p, the index advances to 1 and q is returned. The skip applies only at
     * index 0, so p at a later index is returned as is.
     */
    private static String nextInterPlatform() {
        String plt = null;
        if (AdsConfig.getInstance().interAdSequence != null) {
            if (AdsConfig.getInstance().interAdSequenceIndex < AdsConfig.getInstance().interAdSequence.length) {
                plt = AdsConfig.getInstance().interAdSequence[AdsConfig.getInstance().interAdSequenceIndex];
                if (plt.equals(splashShownPlatform)) {
                    // splash shown, skip this platform
                    if (AdsConfig.getInstance().interAdSequenceIndex == 0) {
                        AppLogger.d("ads", "==========================splash ad shown, skip " + splashShownPlatform);
                        AdsConfig.getInstance().interSeqPlatformMoveToNext();
                        return nextInterPlatform();
                    }
                }
            }
        }
        return plt;
    }

    /**
     * With plt null, a unit of any platform may show. Only the first unit whose show() succeeds
     * counts. The sequence advances only when a preferred platform was requested, so the fallback
     * pass leaves it where it is.
     */
    private static boolean tryShowInter(String adInfoName, String plt, AdListener listener) {
        loadConfigIfNeeded();

        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(adInfoName);
        // Inter placements show through the units of their delegate placement.
        AdPlacementInfo delegatePlacementInfo = adPositionInfo == null ? null : adPositionInfo.getDelegatePlacementInfo();
        if (delegatePlacementInfo == null) {
            AppLogger.e("ads", "show ads, placementKey info is null:" + adInfoName);
            return false;
        }
        if (!delegatePlacementInfo.placementEnable) {
            AppLogger.e("ads", "show ads, placementKey disabled");
            return false;
        }

        for (AdInfo info : delegatePlacementInfo.optionAdUnit) {
            if (!(info instanceof AdPlacementBase)) {
                AppLogger.d("ad is not a inter ad:" + info.toString());
                continue;
            }

            AdPlacementBase adPlacementBase = (AdPlacementBase) info;

            // match inter platform
            if (!delegatePlacementInfo.isThisAnInterPositionInfo()) {
                AppLogger.d("ad info is not a inter ad:" + info.toString());
                continue;
            }

            if (plt != null) {
                if (!plt.equals(adPlacementBase.platform)) {
                    AppLogger.d("ad platform is not " + plt);
                    continue;
                }
            }

            // show with listener
            adPlacementBase.setAdListener(listener);
            // The caller's listener is set before show() so it receives this unit's events. If
            // show() fails, the listener stays attached and the next unit is tried.
            if (adPlacementBase.show()) {
                AppLogger.d("ads", "==========================inter ad showing " + adPlacementBase.platform);
                if (plt != null) {
                    AdsConfig.getInstance().interSeqPlatformMoveToNext();
                }
                recordInterShown(adPlacementBase.platform);
                return true;
            }
        }

        return false;
    }

    /**
     * Renders the first loaded unit that can draw into an ImageView. It loads nothing and checks
     * neither the global switch nor placementEnable, so it has no effect until a unit has been
     * loaded elsewhere.
     */
    public static void showImageAd(String adInfoName, ImageView imageView) {
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(adInfoName);
        if (adPositionInfo == null) {
            return;
        }

        if (CollectionUtils.isEmpty(adPositionInfo.optionAdUnit)) {
            return;
        }

        // find loaded ad
        for (AdInfo info : adPositionInfo.optionAdUnit) {
            if (info instanceof ImageAdRenderer) {
                if (info.isLoaded()) {
                    ((ImageAdRenderer) info).renderTo(imageView);
                    return;
                }
            }
        }
    }

    public static void requestNativeAdForClick(final Context context, final ViewGroup adContainer, final String placementKey, final AdListener listener) {
        if (globalAdsDisabled) {
            AppLogger.v("ads", "requestNativeAdForClick, global ads disabled");
            return;
        }

        loadConfigIfNeeded();

        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        if (adPositionInfo == null) {
            AppLogger.e("ads", "requestNativeAdForClick, placementKey info is null:" + placementKey);
            return;
        }

        if (!adPositionInfo.placementEnable) {
            AppLogger.v("ads", "requestNativeAdForClick, not enable");
            return;
        }

        if (CollectionUtils.isEmpty(adPositionInfo.optionAdUnit)) {
            AppLogger.w("Empty List !");
            return;
        }

        // find first native ad
        for (AdInfo info : adPositionInfo.optionAdUnit) {
            if (info instanceof ImageAdRenderer) {
                // The first ImageAdRenderer unit is treated as a BaseAd, so such units must also
                // be BaseAd or the cast throws.
                attachNativeAd(context, adContainer, placementKey, (BaseAd) info, listener);
                break;
            }
        }
    }

    /**
     * Loads one unit into the container and falls back to the next BaseAd in the placement when
     * that load fails. A unit that is already loaded is handed straight to the caller's listener
     * without loadAndShow; with a null listener, nothing happens.
     */
    private static void attachNativeAd(final Context context, final ViewGroup adContainer, final String placementKey, final BaseAd adInfo, final AdListener listener) {
        AdListener wrappedListener = new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdInfo adInfo2) {
                // Once the unit has loaded, the caller's listener replaces the wrapper, so later
                // events such as clicks reach the caller directly.
                adInfo2.setAdListener(listener);
                if (listener != null) {
                    listener.onAdLoaded(adInfo2);
                }
            }

            @Override
            public void onAdLoadFailed(AdInfo adInfo) {
                // try next optional ad
                AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                // Example: units [A, B, C] where only A and C are BaseAd. When A fails at index 0,
                // B is skipped and C is attached. An index of -1 restarts the search at the first
                // unit.
                int index = adPlacementInfo.optionAdUnit.indexOf(adInfo);
                AppLogger.v("ads", "attachAdView onAdLoadFailed index:" + index + " placementKey:" + adPlacementInfo.placementKey);
                boolean callListener = true;
                for (int i = index + 1; i < adPlacementInfo.optionAdUnit.size(); ++i) {
                    AdInfo cur = adPlacementInfo.optionAdUnit.get(i);
                    if (cur instanceof BaseAd) {
                        callListener = false;
                        attachNativeAd(context, adContainer, placementKey, (BaseAd) cur, listener);
                        break;
                    }
                }
                // The caller hears of the failure only when no later BaseAd is left to try.
                if (callListener && listener != null) {
                    listener.onAdLoadFailed(adInfo);
                }
            }
        };

        if (adInfo.isLoaded()) {
            if (listener != null) {
                adInfo.setAdListener(listener);
                listener.onAdLoaded(adInfo);
            }
        } else {
            adInfo.setAdListener(wrappedListener);
            adInfo.loadAndShow(context, adContainer);
        }
    }

    /**
     * True when any unit of the placement has loaded, regardless of placementEnable or the global
     * switch; an unknown key gives false.
     */
    public static boolean hasReadyAd(String adInfoName) {
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(adInfoName);
        if (adPositionInfo != null) {
            // find loaded ad
            for (AdInfo info : adPositionInfo.optionAdUnit) {
                if (info.isLoaded()) {
                    return true;
                }
            }
        }

        return false;
    }


    public static void recordInterShown(String platform) {
        // The count is static and starts at zero, so analytics receives 1 for the first inter ad
        // shown in the process.
        ++interShowCount;
        AnalyticsTracker.trackInterShowCount(platform, interShowCount);
    }

    /**
     * Show banner ad
     * @param context context
     * @param placementName ad placement name
     * @param adContainer ad container
     * @return true success, false failed
     */
    public static boolean showBannerAd(Context context, String placementName, ViewGroup adContainer) {
        return showBannerAdWithListener(context, placementName, adContainer, null);
    }

    /**
     * Show banner ad with listener
     * @param context context
     * @param placementName ad placement name
     * @param adContainer ad container
     * @param listener ad listener
     * @return true success, false failed
     */
    public static boolean showBannerAdWithListener(Context context, String placementName, ViewGroup adContainer, AdListener listener) {
        if (globalAdsDisabled) {
            return false;
        }
        loadConfigIfNeeded();

        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(placementName);
        if (adPositionInfo == null) {
            AppLogger.e("ads", "show banner ads, placementKey info is null:" + placementName);
            return false;
        }

        if (!adPositionInfo.placementEnable) {
            AppLogger.e("ads", "show banner ads, placementKey disabled");
            return false;
        }

        AppLogger.e("ads", "attachAdView, placementKey:" + adPositionInfo.placementKey);
        // Only the first unit is attached here; later units are reached through the failure
        // fallback in attachBannerAd. A true result means the chain has started, not that a banner
        // is showing, and an empty unit list gives false.
        for (AdInfo adInfo: adPositionInfo.optionAdUnit) {
            attachBannerAd(context, adInfo, placementName, adContainer, listener);
            return true;
        }

        return false;
    }

    /**
     * Forwards each event to the caller's optional listener, and on a load failure moves on to the
     * next unit in the placement's order.
     */
    private static void attachBannerAd(final Context context, final AdInfo adInfo, final String placementKey, final ViewGroup adContainer, final AdListener listener) {
        AdListener wrappedListener = new AdListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdLoaded(adInfo);
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdLoadFailed(AdInfo adinfo) {
                // try next optional ad
                AdPlacementInfo adPlacementInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
                int index = adPlacementInfo.optionAdUnit.indexOf(adinfo);
                AppLogger.v("ads", "attachAdView onAdLoadFailed index:" + index + " placementKey:" + adPlacementInfo.placementKey);
                boolean callListener = true;
                // Example: with three units, a failure at index 1 attaches index 2. A failure at
                // index 2, or an unknown unit at index -1, reports the failure to the caller.
                if (index >= 0 && (index + 1) <= (adPlacementInfo.optionAdUnit.size() - 1)) {
                    AdInfo next = adPlacementInfo.optionAdUnit.get(index + 1);
                    callListener = false;
                    attachBannerAd(context, next, placementKey, adContainer, listener);
                }
                if (callListener && listener != null) {
                    listener.onAdLoadFailed(adinfo);
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClosed(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public boolean shouldShow(AdInfo adInfo) {
                if (listener != null) {
                    return listener.shouldShow(adInfo);
                }
                // Without a caller listener, display is allowed.
                return true;
            }
        };

        adInfo.setAdListener(wrappedListener);
        if (adInfo instanceof BaseAd) {
            BaseAd baseAd = (BaseAd) adInfo;
            try {
                // An already loaded unit is reported right away, and loadAndShow still runs
                // afterwards. Any exception from either call is printed and swallowed.
                if (baseAd.isLoaded()) {
                    // check if loaded
                    if (listener != null) {
                        listener.onAdLoaded(baseAd);
                    }
                }
                baseAd.loadAndShow(context, adContainer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (adInfo instanceof AdPlacementBase) {
            ((AdPlacementBase) adInfo).loadAd(context);
        }
    }

    public static void destroyBannerAds(String placementName) {
        if (globalAdsDisabled) {
            return;
        }
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(placementName);
        if (adPositionInfo == null) {
            AppLogger.e("ads", "show banner ads, placementKey info is null:" + placementName);
            return;
        }

        // Only BaseAd units are destroyed; units of other types are left as they are.
        for (AdInfo adInfo : adPositionInfo.optionAdUnit) {
            if (adInfo instanceof BaseAd) {
                ((BaseAd) adInfo).destroy();
            }
        }
    }

    private static JAdConfig fetchAdConfig() {
        JAdConfig jAdConfig = null;
        String json = ConfigManager.getInstance().getConfig("adConfig");
        // The blacklist is parsed before Gson, so when it sets globalAdsDisabled this method
        // returns null and no config is installed. A literal "null" string counts as absent.
        if (!TextUtils.isEmpty(json) && !json.equals("null")) {
            // parse ads disabled in blacklist
            parseCountryBlacklist(json);

            if (!globalAdsDisabled) {
                jAdConfig = JsonHelper.getGson().fromJson(json, JAdConfig.class);
            }
        } else {
            Log.e("ads", "getDefaultAdConfig json is null :" + json);
        }

        return jAdConfig;
    }

    /**
     * Sets globalAdsDisabled from the localized adConfigCountryBlackList value. The string "false"
     * disables ads, and any other value, empty included, enables them. A missing key or a parse
     * exception leaves the switch unchanged. The whole method is skipped in test-no-ad mode, so it
     * cannot re-enable ads that applyTestNoAd turned off.
     */
    private static void parseCountryBlacklist(String json) {
        if (testNoAd) {
            AppLogger.d("ads", "parseAdsDisabledInBlacklist test no ad!!!-----");
            return;
        }

        boolean disableAds = false;
        if (!TextUtils.isEmpty(json) && !json.equals("null")) {
            try {
                Map<String, Object> map = JsonHelper.parseJsonToMap(json);
                Object blackList = map.get("adConfigCountryBlackList");
                if (blackList != null) {
                    String raw = blackList.toString();
                    String strLocale = JsonHelper.toLocalizedString(App.appContext, raw);
                    if (!TextUtils.isEmpty(strLocale)) {
                        if (strLocale.equals("false")) {
                            disableAds = true;
                        }
                    }
                    globalAdsDisabled = disableAds;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ads", "parseAdsDisabledInBlacklist json is null :" + json);
        }
    }

    private static final String TEST_NO_AD_KEY = "ad_test_noad";
    /**
     * Places each install in a persistent no-ad test group or not. On the first run it draws
     * currentTimeMillis() % 100, a value from 0 to 99, and joins the group when the draw is below
     * testNoAdPercentage: at 30, draws 0 to 29 join, about 30 percent. The choice is stored and
     * reused on later runs, and a percentage of -1 clears the stored choice and leaves the install
     * out. Joining turns on globalAdsDisabled, and nothing here turns it back off.
     */
    public static void applyTestNoAd() {
        if (PrefsHelper.contains(TEST_NO_AD_KEY)) {
            if (AdsConfig.getInstance().testNoAdPercentage == -1) {
                PrefsHelper.remove(TEST_NO_AD_KEY);
                testNoAd = false;
            } else {
                testNoAd = PrefsHelper.getBoolean(TEST_NO_AD_KEY, false);
            }
        } else {
            long random = System.currentTimeMillis() % 100L;
            if (random < AdsConfig.getInstance().testNoAdPercentage) {
                testNoAd = true;
            } else {
                testNoAd = false;
            }
            PrefsHelper.putBoolean(TEST_NO_AD_KEY, testNoAd);
        }

        if (testNoAd) {
            globalAdsDisabled = true;
            AppLogger.d("ads", "test no ad!!!-----");
        }

    }

    public static boolean adsDisabledForFirstTime(){
        return false;
    }

    /**
     * Linear match against PLACEMENT_KEYS. key must not be null, because equals is called on it.
     */
    public static boolean isPlacementKey(String key) {
        boolean ret = false;
        for (String s: PLACEMENT_KEYS) {
            if (key.equals(s)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
