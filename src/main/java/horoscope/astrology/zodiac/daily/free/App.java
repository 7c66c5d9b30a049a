/*
 * Sets up the app process. onCreate stores the application context in a static field, applies the
 * base theme and reads the custom theme id. Then, only outside the LeakCanary analyzer process, it
 * installs leak watching and starts the analytics, crash-report and lifecycle-tracking SDKs in a
 * fixed order. Static getters expose version and package data from a PackageInfo that is queried
 * once and cached, and the started-activity count kept by the lifecycle tracker. The package
 * getters read appContext, so they work only after onCreate has run.
 */
package horoscope.astrology.zodiac.daily.free;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.util.log.AppLogger;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.flurry.android.FlurryAgent;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.charge.lockscreen.SmartAdIncreaser;
import daily.horoscope.notification.AppForegroundTracker;

import datahelper.callback.ConfigManager;
import datahelper.keys.ApiKeys;

import app.helpers.AnalyticsTracker;
import app.helpers.DeviceInfo;

public class App extends Application {
    private static boolean ready = false;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean ready) {
        App.ready = ready;
    }

    public static boolean debugEnabled = false;
    /**
     * customThemeId is filled in onCreate from HoroscopeAttrModel; bannerCount starts at 0 and
     * this class never changes it.
     */
    public static int bannerCount = 0, customThemeId;
    public static boolean trackingEnabled = false;
    private static PackageInfo packageInfo;
    /**
     * This stays null in the leak analyzer process and before onCreate, so getStartedActivityCount
     * reports 0 there.
     */
    private static AppForegroundTracker foregroundTracker;
    /**
     * Stays null in the analyzer process, where LeakCanary.install is skipped.
     */
    private RefWatcher refWatcher;
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set first, because initThirdPartySdks and ensurePackageInfo both read
        // appContext.
        appContext = getApplicationContext();
        appContext.setTheme(R.style.Theme_Horoscope);
        customThemeId = HoroscopeAttrModel.INSTANCE.getCustomThemeId();
        // onCreate also runs in the leak analyzer process. Leak watching and SDK setup happen
        // only outside it.
        if (!LeakCanary.isInAnalyzerProcess(this)){
            refWatcher = LeakCanary.install(this);
            initThirdPartySdks();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // once onCreate and the SDK setup use them.
        MultiDex.install(this);

    }

    private void initThirdPartySdks() {

        // appsflyer
        AppsFlyerLib.getInstance().a(ApiKeys.getSecondaryKey());
        // The customer user id is set before startTracking, so tracking starts with the device id
        // already attached.
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceInfo.getDeviceId(this));
        AppsFlyerLib.getInstance().startTracking(this, ApiKeys.getAppsFlyerDevKey());

        // facebook
        FacebookSdk.sdkInitialize(appContext);
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AnalyticsTracker.init(appContext);

        // flurry
        new FlurryAgent.Builder()
                .withListener(SessionListener.getInstance())
                .withLogEnabled(true)
                .withLogLevel(Log.INFO)
                .withContinueSessionMillis(5000)
                .withCaptureUncaughtExceptions(true)
                .withPulseEnabled(false)
                .build(appContext, ApiKeys.getFlurryKey());

        // bugly
        AppLogger.d("bugly", "BuildConfig.BUGLY_ID: " + AppConstants.buglyId);
        // buglyId, already built for the log line above, is the app id; false turns off the crash
        // reporter's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), AppConstants.buglyId, false);

        // Created after the SDKs above, then registered below, so it receives lifecycle callbacks
        // for every activity started afterwards.
        foregroundTracker = new AppForegroundTracker();
        // Starts the count at 0. getStartedActivityCount reads it back.
        foregroundTracker.setStartedCount(0);

        // track app life cycle
        registerActivityLifecycleCallbacks(foregroundTracker);

        // Set log level
        AppLogger.setDebugEnabled(false);

        SmartAdIncreaser.tryEnableChargeScreen();
        // Refresh config
        ConfigManager.getInstance().refresh();
    }

    /**
     * Package-private hook that SessionListener calls when Flurry reports a session start.
     */
    static void logFlurrySessionStarted() {
        AppLogger.d("Flurry onSessionStarted");
    }

    /**
     * Queries PackageManager for this app's own package on the first call only; later calls reuse
     * the cached PackageInfo. All three package getters call it first, so any of them can be the
     * first call.
     */
    private static void ensurePackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is installed while it runs, so this exception is rethrown
                // unchecked rather than handled.
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
    }

    public static int getStartedActivityCount() {
        return foregroundTracker == null ? 0 : foregroundTracker.getStartedCount();
    }

    public static String getVersionName() {
        ensurePackageInfo();
        return packageInfo.versionName;
    }

    public static int getVersionCode() {
        ensurePackageInfo();
        return packageInfo.versionCode;
    }

    public static String getAppPackageName() {
        ensurePackageInfo();
        return packageInfo.packageName;
    }

}
