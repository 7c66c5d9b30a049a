/*
 * Holds the app-wide ad settings in one lazily created instance and rebuilds it from a JAdConfig.
 * init first empties the placement list and copies the global values onto the instance. It then
 * turns each known, enabled placement into an AdPlacementInfo whose units are concrete AdInfo
 * objects made by newAdObject from a platform string and a type string, sorted by
 * AdUnitPriorityComparator. Placements that name a delegate are stored without units of their own
 * and are resolved later through getAdPositionInfo. The static sInited flag turns true once init
 * has finished, and other code reads the fields of the shared instance.
 */
package daily.horoscope.ads.config;

import android.text.TextUtils;

import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.Ads;
import daily.horoscope.ads.admob.AdmobBannerAd;
import daily.horoscope.ads.admob.AdmobInterstitialAd;
import daily.horoscope.ads.admob.AdmobNativeAd;
import daily.horoscope.ads.admob.card.ChallengeResultCard;
import daily.horoscope.ads.admob.card.ChargeNativeCard;
import daily.horoscope.ads.admob.card.CookieResultNativeCard;
import daily.horoscope.ads.admob.card.DailyNativeCard;
import daily.horoscope.ads.admob.card.DailyVideoNativeCard;
import daily.horoscope.ads.admob.card.DevotionalNativeCard;
import daily.horoscope.ads.admob.card.LockScreenNativeCard;
import daily.horoscope.ads.admob.card.RecommendNativeCard;
import daily.horoscope.ads.admob.card.ResultCardAd;
import daily.horoscope.ads.admob.card.SignItemAd;
import daily.horoscope.ads.admob.card.SplashAd;
import daily.horoscope.ads.admob.card.TarotCardAd;
import daily.horoscope.ads.admob.card.TarotResultCardAd;
import daily.horoscope.ads.admob.card.VerseAd;
import daily.horoscope.ads.admob.card.VideoListAd;
import daily.horoscope.ads.facebook.FbBannerAd;
import daily.horoscope.ads.facebook.FbInterstitialAd;
import daily.horoscope.ads.facebook2.FbNativeAdUnit;
import daily.horoscope.ads.facebook2.FbNativeChargeAd;
import daily.horoscope.ads.facebook2.FbNativeCookieCard;
import daily.horoscope.ads.facebook2.FbNativeCoverAd;
import daily.horoscope.ads.facebook2.FbNativeDailyCard;
import daily.horoscope.ads.facebook2.FbNativeDailyVideoCard;
import daily.horoscope.ads.facebook2.FbNativeInter4ChallengeResult;
import daily.horoscope.ads.facebook2.FbNativeInter4LockScreen;
import daily.horoscope.ads.facebook2.FbNativeInter4Splash;
import daily.horoscope.ads.facebook2.FbNativeInterAdUnit;
import daily.horoscope.ads.facebook2.FbNativeRecommendCard;
import daily.horoscope.ads.facebook2.FbNativeRectLockScreen;
import daily.horoscope.ads.facebook2.FbNativeResultAdUnit;
import daily.horoscope.ads.facebook2.FbNativeTarotCardAdUnit;
import daily.horoscope.ads.facebook2.FbNativeTarotResultAdUnit;
import daily.horoscope.ads.facebook2.FbSignItemAdUnit;
import daily.horoscope.ads.facebook2.FbVideoListAdUnit;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AdsConfig {
    private static boolean sInited = false;
    private static AdsConfig gInstance = null;
    public int interAdShowDuration;
    public boolean donotShowAdFirstTime;
    /**
     * Only ever incremented, by interSeqPlatformMoveToNext; neither init nor clear resets it, so
     * it keeps counting across reloads.
     */
    public int interAdSequenceIndex = 0;
    public int testNoAdPercentage = 0;
    /**
     * Null until a non-empty sequence string is loaded; see updateGlobalConfig.
     */
    public String[] interAdSequence;
    public String actionButtonBackground = null;
    /**
     * Filled only by init, in the order placements appear in the config; entries are placements
     * that passed the key check and are enabled.
     */
    public ArrayList<AdPlacementInfo> adsInfo = new ArrayList<>();
    public int splashAdWaitTime;
    public int backgroundAdLoadDuration;

    private AdsConfig() {
    }

    /**
     * Creates the instance on first call and returns the same one afterwards; init calls it before
     * updateGlobalConfig because that method writes to gInstance directly.
     */
    public static AdsConfig getInstance() {
        if (gInstance == null)
            gInstance = new AdsConfig();
        return gInstance;
    }

    /**
     * Linear search by exact key; with duplicate keys the first added entry wins. Returns null for
     * keys that were unknown, disabled or absent when init last ran, and getDelegatePlacementInfo
     * passes that null on.
     */
    public AdPlacementInfo getAdPositionInfo(String positionId) {
        for (AdPlacementInfo info : adsInfo) {
            if (positionId.equals(info.placementKey)) {
                return info;
            }
        }
        return null;
    }

    public static boolean isInited() {
        return sInited;
    }

    /**
     * Replaces the current configuration with the one in jAdConfig; calling it again rebuilds
     * adsInfo rather than appending, because clear runs first.
     */
    public static void init(JAdConfig jAdConfig) {
        clear();
        AdsConfig.getInstance();
        updateGlobalConfig(jAdConfig);

        for (JPlacementAdsConfig jPlacementInfo : jAdConfig.placementAdsConfig) {
            //如果配置文件中有东西，但是找不到，则忽略
            if(Ads.isPlacementKey(jPlacementInfo.placementKey)) {
                AdPlacementInfo pInfo = new AdPlacementInfo();
                // Only the exact lowercase string "true" enables a placement; "True", "1", null or
                // empty all give false, the same test getPlacementEnable makes.
                pInfo.placementEnable = !TextUtils.isEmpty(jPlacementInfo.placementEnable) && jPlacementInfo.placementEnable.equals("true");
                // Disabled placements are never added to adsInfo, so looking them up later returns
                // null just like an unknown key.
                if (pInfo.placementEnable) {
                    pInfo.placementKey = jPlacementInfo.placementKey;
                    pInfo.delegatePlacementKey = jPlacementInfo.delegatePlacementKey;
                    // The entry is added before its units are filled; a placement with a delegate
                    // key skips the block below and keeps an empty unit list, using the delegate's
                    // units instead.
                    getInstance().adsInfo.add(pInfo);
                    if (TextUtils.isEmpty(pInfo.delegatePlacementKey)) {
                        for (JAdUnitConfig adUnitConfig : jPlacementInfo.optionAdUnits) {
                            // Units whose platform or type is empty or unrecognised come back null
                            // and are dropped without error.
                            AdInfo adInfo = newAdObject(adUnitConfig);
                            if (adInfo != null) {
                                // An empty id in the config leaves whatever id the new AdInfo
                                // object already holds.
                                if (!TextUtils.isEmpty(adUnitConfig.adUnitId))
                                    adInfo.adUnitId = adUnitConfig.adUnitId;
                                adInfo.platform = adUnitConfig.adUnitPlatform;
                                adInfo.placementKey = pInfo.placementKey;
                                adInfo.priority = adUnitConfig.adUnitPriority;
                                // The raw type string is the only stored trace of which string
                                // built the unit, since several strings map to one class, for
                                // example admob "rect" and "banner" both build AdmobBannerAd.
                                adInfo.adUnitType = adUnitConfig.adUnitType;
                                pInfo.optionAdUnit.add(adInfo);
                            }
                        }
                        // Sorted after all units are added, so the list order follows
                        // AdInfo.compareWith rather than the config order.
                        Collections.sort(pInfo.optionAdUnit, AdUnitPriorityComparator.getInstance());
                    }
                }
            }
        }
        // Set only after the loop, so during the first load isInited stays false until every
        // placement has been processed.
        sInited = true;
    }

    /**
     * Advances the position in interAdSequence by one, with no wrapping or bounds check.
     */
    public void interSeqPlatformMoveToNext() {
        interAdSequenceIndex++;
    }

    /**
     * Maps the configured colour name to a drawable resource; null, empty or any other name,
     * including a different case such as "Blue", gives the default button background.
     */
    public int getActionBgResId() {
        int room = R.drawable.bg_ad_action_button;
        // The emptiness check also guards the string switch, which would throw
        // NullPointerException on a null value.
        if (!TextUtils.isEmpty(actionButtonBackground)) {
            switch (actionButtonBackground) {
                case "yellow":
                    room = R.drawable.bg_ad_action_button_yellow;
                    break;
                case "rose":
                    room = R.drawable.bg_ad_action_button_rose;
                    break;
                case "orange":
                    room = R.drawable.bg_ad_action_button_orange;
                    break;
                case "purple":
                    room = R.drawable.bg_ad_action_button_purple;
                    break;
                case "blue":
                    room = R.drawable.bg_ad_action_button_blue;
                    break;
                case "brown":
                    room = R.drawable.bg_ad_action_button_brown;
                    break;
            }
        }
        return room;
    }

    /**
     * Copies each global value from the config onto the shared instance; gInstance must already
     * exist, which init ensures by calling getInstance first.
     */
    private static void updateGlobalConfig(JAdConfig jAdConfig) {
        // The comma-separated sequence is split without trimming: "admob,fb" gives the entries
        // "admob" and "fb", while "admob, fb" keeps the leading space in " fb". An empty string
        // leaves the previous array in place.
        if (!TextUtils.isEmpty(jAdConfig.globalAdsConfig.interAdSequence))
            gInstance.interAdSequence = jAdConfig.globalAdsConfig.interAdSequence.split(",");
        gInstance.interAdShowDuration = jAdConfig.globalAdsConfig.interAdShowDuration;

        gInstance.splashAdWaitTime = jAdConfig.globalAdsConfig.splashAdWaitTime;

        gInstance.donotShowAdFirstTime = jAdConfig.globalAdsConfig.donotShowAdFirstTime;

        gInstance.testNoAdPercentage = jAdConfig.globalAdsConfig.testNoAdPercentage;

        gInstance.actionButtonBackground = jAdConfig.globalAdsConfig.actionButtonBackground;

        // Ads.applyTestNoAd is called right after this, once all global fields including
        // testNoAdPercentage hold the new values.
        gInstance.backgroundAdLoadDuration = jAdConfig.globalAdsConfig.backgroundAdLoadDuration;

        // applyTestNoAd
        Ads.applyTestNoAd();
    }

    /**
     * Builds the concrete ad object for one unit config in two steps: the type string becomes a
     * number code, then the code selects the class. Codes are local to each platform branch, so
     * the same number means different things; for example 3 is "nativeMedium" building
     * AdmobNativeAd for "admob" but "nativeCoverOnTop" building FbNativeAdUnit for "fb". Adding a
     * type needs a new case in both switches of its platform. Returns null for an empty platform
     * or type, a platform other than "admob" or "fb", or an unknown type string.
     */
    private static AdInfo newAdObject(JAdUnitConfig aui) {
        // numeric type code chosen from the unit type string; -1 means unknown
        int type = -1;
        AdInfo ai = null;
        // Both strings must be non-empty, otherwise type stays -1.
        if(!TextUtils.isEmpty(aui.adUnitPlatform) && !TextUtils.isEmpty(aui.adUnitType)) {
            if (aui.adUnitPlatform.equals("admob")) {
                // Matching is exact and case-sensitive; an unmatched string leaves type at -1,
                // which no case in the next switch handles.
                switch (aui.adUnitType) {
                    case "rect":
                        type = 0;
                        break;
                    case "banner":
                        type = 1;
                        break;
                    case "native":
                        type = 2;
                        break;
                    case "nativeMedium":
                        type = 3;
                        break;
                    case "nativeLarge":
                        type = 4;
                        break;
                    case "interstitial":
                        type = 5;
                        break;
                    case "admobAdvancedResult":
                        type = 6;
                        break;
                    case "admobAdvancedLockScreen":
                        type = 7;
                        break;
                    case "admobAdvancedSplash":
                        type = 8;
                        break;
                    case "admobAdvancedVerse":
                        type = 9;
                        break;
                    case "admobAdvancedCharge":
                        type = 10;
                        break;
                    case "admobAdvancedLsDevotional":
                        type = 11;
                        break;
                    case "admobAdvancedChallengeResult":
                        type = 12;
                        break;
                    case "admobAdvancedVideoList":
                        type = 13;
                        break;
                    case "admobAdvancedSignItem":
                        type = 14;
                        break;
                    case "admobAdvancedRecommend":
                        type = 15;
                        break;
                    case "admobNativeDailyCardAd":
                        type = 16;
                        break;
                    case "admobNativeDailyVideoCardAd":
                        type = 17;
                        break;

                    case "admobNativeTarotCardAd":
                        type = 18;
                        break;

                    case "admobNativeTarotResultAd":
                        type = 19;
                        break;

                    case "admobNativeCookieResultAd":
                        type = 20;
                        break;
                }
                // Codes 0 and 1 build the same banner class and 2 to 4 the same native class.
                switch (type) {
                    case 0:
                    case 1:
                        ai = new AdmobBannerAd();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        ai = new AdmobNativeAd();
                        break;
                    case 5:
                        ai = new AdmobInterstitialAd();
                        break;
                    case 6:
                        ai = new ResultCardAd();
                        break;
                    case 7:
                        ai = new LockScreenNativeCard();
                        break;
                    case 8:
                        ai = new SplashAd();
                        break;
                    case 9:
                        ai = new VerseAd();
                        break;
                    case 10:
                        ai = new ChargeNativeCard();
                        break;
                    case 11:
                        ai = new DevotionalNativeCard();
                        break;
                    case 12:
                        ai = new ChallengeResultCard();
                        break;
                    case 13:
                        ai = new VideoListAd();
                        break;
                    case 14:
                        ai = new SignItemAd();
                        break;
                    case 15:
                        ai = new RecommendNativeCard();
                        break;
                    case 16:
                        ai = new DailyNativeCard();
                        break;
                    case 17:
                        ai = new DailyVideoNativeCard();
                        break;
                    case 18:
                        ai = new TarotCardAd();
                        break;
                    case 19:
                        ai = new TarotResultCardAd();
                        break;
                    case 20:
                        ai = new CookieResultNativeCard();
                        break;
                }
            } else if (aui.adUnitPlatform.equals("fb")) {
                // The fb codes do not follow the order of the strings: "interstitial" is 7 while
                // "nativeCoverOnTop" is 3 and "nativeHeight100" is 5.
                switch (aui.adUnitType) {
                    case "rect":
                        type = 0;
                        break;
                    case "banner":
                        type = 1;
                        break;
                    case "native":
                        type = 2;
                        break;
                    case "interstitial":
                        type = 7;
                        break;
                    case "nativeCoverOnTop":
                        type = 3;
                        break;
                    case "nativeHeight100":
                        type = 5;
                        break;
                    case "nativeResult":
                        type = 4;
                        break;
                    case "nativeCharge":
                        type = 6;
                        break;
                    case "nativeLS":
                        type = 9;
                        break;
                    case "native_inter":
                        type = 8;
                        break;
                    case "fbInterLockScreen":
                        type = 10;
                        break;
                    case "fbInterSplash":
                        type = 11;
                        break;
                    case "fbVideoList":
                        type = 12;
                        break;
                    case "fbSignItem":
                        type = 13;
                        break;
                    case "fbRecommend":
                        type = 14;
                        break;
                    case "fbNativeChallengeResult":
                        type = 15;
                        break;
                    case "fbNativeDailyCardAd":
                        type = 16;
                        break;
                    case "fbNativeDailyVideoCardAd":
                        type = 17;
                        break;

                    case "fbNativeTarotCardAd":
                        type = 18;
                        break;
                    case "fbNativeTarotResultAd":
                        type = 19;
                        break;
                    case "fbNativeCookieResultAd":
                        type = 20;
                        break;
                }

                // Here 0 and 1 share FbBannerAd and 2 and 3 share FbNativeAdUnit; code 5,
                // "nativeHeight100", builds FbNativeCoverAd, not the class used for
                // "nativeCoverOnTop".
                switch (type) {
                    case 0:
                    case 1:
                        ai = new FbBannerAd();
                        break;

                    case 2:
                    case 3:
                        ai = new FbNativeAdUnit();
                        break;
                    case 7:
                        ai = new FbInterstitialAd();
                        break;
                    case 5:
                        ai = new FbNativeCoverAd();
                        break;
                    case 4:
                        ai = new FbNativeResultAdUnit();
                        break;
                    case 6:
                        ai = new FbNativeChargeAd();
                        break;
                    case 9:
                        ai = new FbNativeRectLockScreen();
                        break;
                    case 8:
                        ai = new FbNativeInterAdUnit();
                        break;
                    case 10:
                        ai = new FbNativeInter4LockScreen();
                        break;
                    case 11:
                        ai = new FbNativeInter4Splash();
                        break;
                    case 12:
                        ai = new FbVideoListAdUnit();
                        break;
                    case 13:
                        ai = new FbSignItemAdUnit();
                        break;
                    case 14:
                        ai = new FbNativeRecommendCard();
                        break;
                    case 15:
                        ai = new FbNativeInter4ChallengeResult();
                        break;
                    case 16:
                        ai = new FbNativeDailyCard();
                        break;
                    case 17:
                        ai = new FbNativeDailyVideoCard();
                        break;
                    case 18:
                        ai = new FbNativeTarotCardAdUnit();
                        break;
                    case 19:
                        ai = new FbNativeTarotResultAdUnit();
                        break;
                    case 20:
                        ai = new FbNativeCookieCard();
                        break;
                }
            }
        }

        // Null tells init to skip the unit.
        return ai;
    }

    /**
     * Empties the placement list and zeroes interAdShowDuration, but only when the instance exists
     * and the list is not already empty; all other fields keep their values until
     * updateGlobalConfig overwrites them.
     */
    private static void clear() {
        if (gInstance != null && gInstance.adsInfo.size() != 0) {
            gInstance.interAdShowDuration = 0;
            gInstance.adsInfo.clear();
        }
    }
}
