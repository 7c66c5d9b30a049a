/*
 * Fans app analytics events out to several SDKs: Google Analytics, Flurry, Facebook app events,
 * Firebase and AppsFlyer, and each method chooses which of them get a given event. init must run
 * first and must receive the Application, because it fills the shared static gaTracker,
 * firebaseLogger and facebookLogger that the event methods outside the trackWith* chain rely on.
 * Plain events go through trackLabeledEvent and sendEvent. Ad events send a string map to Flurry,
 * Facebook and Firebase, and reach GA as ecommerce clicks or impressions on a lazily made
 * adsTracker. The trackWith* chain ends in sendTrackerTiming, on a per-id tracker kept in
 * trackerCache with a sample rate taken from sampleRates.
 */
package app.helpers;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;

import horoscope.astrology.zodiac.daily.free.App;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    // Facebook
    private static AppEventsLogger facebookLogger;

    // GA
    private static Tracker gaTracker;
    /**
     * Tracker for ad clicks and impressions; it stays null until the first sendAdClick or
     * sendAdImpression creates it, and both methods reuse it after that.
     */
    private static Tracker adsTracker = null;

    // Firebase
    private static FirebaseAnalytics firebaseLogger = null;

    private static final Double rate5 = 5d;
    private static final Double rate10 = 10d;
    private static final Double rate15 = 15d;
    private static final Double rate20 = 20d;
    private static final Double rate25 = 25d;
    private static final Double rate30 = 30d;
    private static final Double rate35 = 35d;
    private static final Double rate40 = 40d;
    private static final Double rate45 = 45d;
    private static final Double rate50 = 50d;
    private static final Double rate55 = 55d;
    private static final Double rate60 = 60d;
    private static final Double rate65 = 65d;
    private static final Double rate70 = 70d;
    private static final Double rate75 = 75d;
    private static final Double rate80 = 80d;
    private static final Double rate85 = 85d;
    private static final Double rate90 = 90d;
    private static final Double rate95 = 95d;
    private static final Double rate100 = 100d;

    /**
     * Sample rate percentage for each tracking id, read by getSampleRate; an id with no entry
     * samples at 100.
     */
    private static android.support.v4.util.ArrayMap<String, Double> sampleRates = new android.support.v4.util.ArrayMap<String, Double>() {{
        put("UA-00000001-x", rate5);
        put("UA-00000001-x", rate10);
        put("UA-00000002-X", rate15);
        put("UA-00000002-X", rate20);
        put("UA-00000002-X", rate25);
        put("UA-00000002-X", rate30);
        put("UA-00000002-X", rate35);
        put("UA-00000002-X", rate40);
        put("UA-00000002-X", rate45);
        put("UA-00000002-X", rate50);
        put("UA-00000002-X", rate55);
        put("UA-00000002-X", rate60);
        put("UA-00000002-X", rate65);
        put("UA-00000002-X", rate70);
        put("UA-00000002-X", rate75);
        put("UA-00000002-X", rate80);
        put("UA-00000002-X", rate85);
        put("UA-00000002-X", rate90);
        put("UA-00000002-X", rate95);
        // This is the id trackTimed passes on, so the trackers getTracker makes for it sample at
        // 100.
        put("UA-00000000-3", rate100);
    }};

    /**
     * Trackers made by getTracker, one per tracking id, so each id's tracker and sample rate are
     * set up only once.
     */
    private static android.support.v4.util.ArrayMap<String, Tracker> trackerCache = new android.support.v4.util.ArrayMap<>();

    public static void init(Context context) {
        // firebase
        firebaseLogger = FirebaseAnalytics.getInstance(context);

        // ga
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // The main GA tracker for plain events, with exception reporting, advertising-id
        // collection and automatic activity tracking turned on.
        gaTracker = analytics.newTracker("UA-00000000-1");
        gaTracker.enableExceptionReporting(true);
        gaTracker.enableAdvertisingIdCollection(true);
        gaTracker.enableAutoActivityTracking(true);

        // The cast throws ClassCastException unless init is given the Application itself rather
        // than an Activity or another context.
        analytics.enableAutoActivityReports((Application) context);

        // Facebook
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * 带分类和标签的SimpleCategory
     *
     * @param category Category
     * @param key      key/value中的key
     * @param value    key/value中的value
     */
    public static void trackLabeledEvent(String category, String key, String value) {
        // The pair is sent only when both key and value are non-null; if either one is null the
        // call takes the category-only branch and the other one is dropped.
        if (key != null && value != null) {
            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(key).setLabel(value).build());

            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);

            // GA already got the pair just above, so sendEvent sends it to the other four SDKs.
            sendEvent(category, map);
        } else {
            // Category-only path: the same five SDKs get the event with no parameters.
            gaTracker.send(new HitBuilders.EventBuilder().setCategory(category).build());
            FlurryAgent.logEvent(category);
            facebookLogger.logEvent(category);
            firebaseLogger.logEvent(category, null);
            AppsFlyerLib.getInstance().trackEvent(App.appContext, category, null);
        }
    }

    /**
     * Category-only event, identical to trackLabeledEvent with no key and no value.
     */
    public static void trackSimpleEvent(String category) {
        trackLabeledEvent(category, null, null);
    }

    /**
     * Flurry 和 Facebook 日志
     */
    private static void sendEvent(String category, HashMap<String, String> map) {
        // Sends nothing to GA, so callers send their own GA hits. Facebook and Firebase each get
        // the same map converted to a Bundle.
        FlurryAgent.logEvent(category, map);

        facebookLogger.logEvent(category, toBundle(map));
        firebaseLogger.logEvent(category, toBundle(map));

        // AppsFlyer takes a raw Map, so the string pairs are copied into one; an empty input gives
        // an empty map.
        Map objectMap = new HashMap<>();
        if (!map.isEmpty()) {
            for (String k : map.keySet()) {
                objectMap.put(k, map.get(k));
            }
        }

        AppsFlyerLib.getInstance().trackEvent(App.appContext, category, objectMap);
    }

    public static void trackAdLoadFailed(String category, String platform, String adName, String errorMessage) {
        HashMap<String, String> map = new HashMap<>();
        map.put("placement", platform);
        map.put("type", adName);
        map.put("msg", errorMessage);

        // For example, category "home" becomes "home_ad_load_failed", and that name is used for
        // every SDK and GA hit below.
        category = category + "_ad_load_failed";

        sendEvent(category, map);

        // GA
        for (String key : map.keySet()) {
            // Entries with a null value are skipped; the others are all sent.
            if (map.get(key) == null) {
                continue;
            }

            // One GA event per non-null entry, with the map key as the action and its value as the
            // label, so a call sends at most three hits.
            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(key).setLabel(map.get(key)).build());
        }
    }

    public static void trackAdAction(String category, String adName, String placement, String action) {
        // For example, category "banner" becomes "ad_banner". Unlike trackAdLoadFailed, this event
        // never reaches AppsFlyer.
        category = "ad_" + category;

        HashMap<String, String> map = new HashMap<>();
        map.put("platform", adName);
        map.put("type", placement);
        map.put("action", action);

        // Flurry
        FlurryAgent.logEvent(category, map);

        // Facebook
        facebookLogger.logEvent(category, toBundle(map));

        // firebase
        firebaseLogger.logEvent(category, toBundle(map));

        // GA
        if (action.equals("click")) {
            // action must be non-null, since equals is called on it. Only "click" counts as a
            // click; every other action is reported as an impression.
            sendAdClick(category, adName, placement);
        } else {
            sendAdImpression(category, adName, placement);
        }
    }

    public static void trackInterstitial(String category, String platformName, String hour) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", platformName);
        map.put("from", hour);

        FlurryAgent.logEvent(category, map);
        facebookLogger.logEvent(category, toBundle(map));
        firebaseLogger.logEvent(category, toBundle(map));

        // Only the exact category "ads_inter_click" is a click; any other category is reported as
        // an impression, with "inter" as the product variant.
        if ("ads_inter_click".equals(category)) {
            sendAdClick(category, platformName, "inter");
        } else {
            sendAdImpression(category, platformName, "inter");
        }
    }


    private static void sendAdClick(String prefix, String platform, String type) {
        // The device id serves as the transaction id; when it is empty, the current time in
        // milliseconds is used instead.
        String cid = DeviceInfo.getDeviceId(App.appContext);
        if (AppUtils.isEmptyOrNull(cid)) {
            cid = String.valueOf(System.currentTimeMillis());
        }

        // Each click becomes a purchase of one product priced 1.0, with transaction revenue 1.0,
        // so GA ecommerce totals count clicks as units of revenue.
        Product product = new Product()
                .setId(prefix)
                .setName(prefix)
                .setBrand(platform)
                .setCategory(platform)
                .setVariant(type)
                .setPrice(1.0)
                .setQuantity(1);

        ProductAction transaction = new ProductAction("purchase")
                .setTransactionId(cid)
                .setTransactionAffiliation("adsClick")
                .setTransactionRevenue(1.0).setTransactionTax(0.0).setTransactionShipping(0.0);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(transaction);

        // Created lazily; sendAdImpression makes the same check, so whichever method runs first
        // creates the shared tracker.
        if (adsTracker == null) {
            adsTracker = GoogleAnalytics.getInstance(App.appContext).newTracker("adsTracker");
        }

        adsTracker.setScreenName("transaction");
        adsTracker.send(builder.build());
        // Clearing the screen name after the send keeps it from being attached to later hits on
        // this tracker.
        adsTracker.setScreenName(null);
    }

    private static void sendAdImpression(String prefix, String platform, String type) {
        // Impressions use the name "name_" + prefix and set custom dimension 1 to "ads"; unlike
        // clicks, they carry no price or transaction.
        Product product = new Product()
                .setId(prefix)
                .setName("name_" + prefix)
                .setBrand(platform)
                .setCategory(platform)
                .setVariant(type)
                .setCustomDimension(1, "ads");

        // The product is listed under the impression list "AdsImpression".
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addImpression(product, "AdsImpression");

        if (adsTracker == null) {
            adsTracker = GoogleAnalytics.getInstance(App.appContext).newTracker("adsTracker");
        }

        adsTracker.setScreenName("adsImpression");
        adsTracker.send(builder.build());
        adsTracker.setScreenName(null);
    }

    /**
     * The show count is sent as a string, and only to Flurry, Facebook and Firebase; GA and
     * AppsFlyer do not get it.
     */
    public static void trackInterShowCount(String platformName, int showCount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", platformName);
        map.put("count", String.valueOf(showCount));

        FlurryAgent.logEvent("ads_inter_show_count", map);
        facebookLogger.logEvent("ads_inter_show_count", toBundle(map));
        firebaseLogger.logEvent("ads_inter_show_count", toBundle(map));
    }

    /**
     * Copies each entry as a string extra; a null value is stored as a null string under its key.
     */
    private static Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        return bundle;
    }

    /**
     * 简单的click，只带category
     *
     * @param category
     */
    public static void trackWithLabelOnly(String category) {
        // Passes through trackWithLabel and trackWithValue to trackTimed with only the category,
        // so the GA hit carries neither an action nor a value.
        trackWithLabel(category, null);
    }

    /**
     * 带标签的Click
     *
     * @param category
     * @param label
     */
    public static void trackWithLabel(String category, String label) {
        // The label ends up as the GA action. For example, trackWithLabel("menu", "open") sends
        // category "menu", action "open", no label and value 0.
        trackWithValue(category, label, null);
    }

    /**
     * 带value的Click， 用于GA上统计结果
     *
     * @param category
     * @param label
     * @param value
     */
    public static void trackWithValue(String category, String label, String value) {
        // The arguments shift one slot: label becomes the GA action, value becomes the GA label,
        // and the time is 0.
        trackTimed(category, label, value, 0);
    }

    /**
     * 超过4个参数则 使用 gatt 方法进行统计
     *
     * @param category
     * @param name
     * @param label
     * @param time     时长
     */
    public static void trackTimed(String category, String name, String label, long time) {
        // Every call in this chain goes to the tracker for this single id, which getTracker
        // creates once.
        sendTiming("UA-00000000-3", category, name, label, time);
    }

    /**
     * GA trackTiming
     *
     * @param gattId
     * @param category
     * @param name
     * @param label
     * @param time
     */
    private static void sendTiming(String gattId, String category, String name, String label, long time) {
        Tracker tracker = getTracker(gattId);
        sendTrackerTiming(tracker, category, name, label, time);
    }

    /**
     * Sends an event hit, not a timing hit. Action and value are set only when variable is
     * non-empty, and the label is set only if it is non-empty as well. Any Exception or Error is
     * printed and swallowed, so a failed send never reaches the caller.
     */
    private static void sendTrackerTiming(Tracker tracker, String category, String variable, String label, long time) {
        try {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category);

            if (variable != null && variable.length() != 0) {
                builder.setAction(variable);

                if (label != null && label.length() != 0) {
                    builder.setLabel(label);
                }

                builder.setValue(time);
            }

            tracker.send(builder.build());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取跟踪器实例
     *
     * @param gattId gatt id
     * @return tracker
     */
    private static Tracker getTracker(String gattId) {
        // The first use of an id creates its tracker and sets its sample rate; later calls return
        // the cached tracker, so the rate is read only once per id.
        if (!trackerCache.containsKey(gattId)) {
            Tracker tracker = GoogleAnalytics.getInstance(App.appContext).newTracker(gattId);
            Log.i("ga", gattId + "getSampleRate: " + getSampleRate(gattId));
            tracker.setSampleRate(getSampleRate(gattId));
            trackerCache.put(gattId, tracker);
        }

        return trackerCache.get(gattId);
    }

    /**
     * 获取采样率
     *
     * @param gattId gatt id
     * @return sample rate
     */
    private static double getSampleRate(String gattId) {
        // Ids without an entry fall back to 100, meaning every hit is sampled.
        if (sampleRates.containsKey(gattId)) {
            return sampleRates.get(gattId);
        }

        return 100d;
    }
}
