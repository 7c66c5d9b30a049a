/*
 * Shows a splash screen that tries to display a splash ad, then moves on to either the first-run
 * sign chooser or the main timeline. When App.isReady() is false, it initialises ads and requests
 * the splash ad at once. Otherwise it posts message 1, so SplashHandler calls requestSplashAd
 * after 100 ms. SplashHandler and SplashAdListener reach the activity only through weak references
 * and share the static hasAdShown flag. onAdShown cancels the timeout message 2, onAdClosed
 * navigates on, and the timeout tries a "splash" interstitial before navigating.
 */
package daily.horoscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import com.appsflyer.f;

import daily.horoscope.ads.Ads;
import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.AdListenerAdapter;
import daily.horoscope.ads.AdPrefetcher;
import daily.horoscope.ads.config.AdsConfig;
import daily.horoscope.charge.lockscreen.ChargeScreenManager;
import daily.horoscope.charge.lockscreen.LockScreenManager;
import daily.horoscope.notification.FloatWindowService;
import daily.horoscope.prefs.PrefsHelper;

import datahelper.callback.ConfigManager;
import datahelper.keys.ApiKeys;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.lang.ref.WeakReference;

public class SplashActivity extends AppCompatActivity {

    private ViewGroup adContainer;

    /**
     * Created with the instance, so requestSplashAd can post to it while onCreate is still
     * running.
     */
    private final SplashHandler handler = new SplashHandler(this);
    private SplashAdListener listener = new SplashAdListener();
    /**
     * Static, so it outlives a single activity instance. It is set true when an ad shows and false
     * when one closes, and while it is true shouldShow refuses another splash ad.
     */
    private static boolean hasAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adContainer = ViewUtils.findView(this, R.id.adContainer);

        // Must run before any ad request: every listener callback dereferences activityRef.
        listener.setActivity(this);

        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("notification_morning")) {
                AnalyticsTracker.trackSimpleEvent("morning_notification_click");
            } else if (intent.getAction().equals("notification_evening")) {
                AnalyticsTracker.trackSimpleEvent("evening_notification_click");
            }
        }

        f.a().a(App.appContext, ApiKeys.getAppsFlyerDevKey());
        // setReady(true) comes before the request, so later onCreate calls take the delayed path
        // through message 1.
        if (!App.isReady()) {
            Ads.initAds();
            App.setReady(true);
            requestSplashAd();
        } else {
            handler.sendEmptyMessageDelayed(1, 100);
        }

        FloatWindowService.stopFloatService(this);

        ConfigManager.getInstance().refresh();

        // These events are recorded on every splash launch while the feature is on, not only when
        // it is switched on.
        if (ChargeScreenManager.isOnOffStored()) {
            AnalyticsTracker.trackWithLabelOnly("charge_screen_enable");
        }
        if (LockScreenManager.isLockScreenOn()) {
            AnalyticsTracker.trackWithLabelOnly("locker_screen_enable");
        }


    }

    private void requestSplashAd() {
        com.util.log.AppLogger.d("ads", "onAdConfigFinished splash view");
        // When requestAndShowSplash returns false, no timeout is posted and the next screen opens
        // immediately.
        if (Ads.requestAndShowSplash(App.appContext, adContainer, listener)) {
            // Message 2 is a timeout. After splashAdWaitTime ms the handler tries a "splash"
            // interstitial and otherwise moves on. onAdShown removes this message.
            handler.sendEmptyMessageDelayed(2, AdsConfig.getInstance().splashAdWaitTime);
        } else {
            // fallback to go to the next screen
            goToNextScreen();
        }

        // Prefetching runs whatever the splash request returned.
        AdPrefetcher.getInstance().prefetchAd("tarotResult1");
        AdPrefetcher.getInstance().prefetchAd("tarotResult2");
        AdPrefetcher.getInstance().prefetchAd("cookieResult");
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the weak reference means late ad callbacks find no activity: shouldShow then
        // returns false, and onAdClosed starts the main screen from the application context.
        listener.clearActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Ads.destroyBannerAds("splash");
        // Drops any pending message 1 or 2, so neither fires after destruction.
        handler.removeCallbacksAndMessages(null);
        adContainer = null;
        listener.clearActivity();
    }

    @Override
    public void onBackPressed() {
        // A tag on the container must be an AdInfo. Back is then treated as the ad closing, which
        // navigates onward; otherwise it leaves as usual.
        if (adContainer != null && adContainer.getTag() != null) {
            AdInfo info = (AdInfo) adContainer.getTag();
            listener.onAdClosed(info);
        } else {
            super.onBackPressed();
        }
    }

    private void goToNextScreen() {
        // Guards against double navigation. For example, if the timeout navigates first, finish()
        // makes isFinishing true, and a later onAdClosed call does nothing.
        if (!isFinishing()) {
            com.util.log.AppLogger.d("ads", "SplashActivity is finishing");
            // The key defaults to true, so the first call shows the sign chooser. It is written
            // false before the chooser starts, so later launches go to the main screen.
            if (PrefsHelper.getBoolean("first_choose_constellation", true)) {
                AnalyticsTracker.trackWithLabelOnly("guide_show");
                PrefsHelper.putBoolean("first_choose_constellation", false);
                FullScreenActivity.startChooseConstellation(SplashActivity.this);
                finish();
            } else {
                Intent intent = new Intent(this, getMainActivityClass());
                if (getIntent() != null) {
                    // The action and extras are forwarded, so the main screen sees a notification
                    // action such as notification_morning.
                    intent.setAction(getIntent().getAction());
                    intent.putExtras(getIntent());
                }
                startActivity(intent);
                finish();
            }
        }
    }

    private static Class<?> getMainActivityClass() {
        return TimeLineMainActivityNew.class;
    }

    private static class SplashAdListener extends AdListenerAdapter {
        WeakReference<SplashActivity> activityRef;

        void setActivity(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdShown(AdInfo info) {
            com.util.log.AppLogger.d("ads", "splash ad opening");
            hasAdShown = true;
            Ads.splashShownPlatform = info.platform;
            // Records which platform showed the splash ad before the timeout is cancelled.
            Ads.recordInterShown(info.platform);
            // cancel wait message
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler.removeMessages(2);
            }
        }

        @Override
        public void onAdClosed(AdInfo info) {
            hasAdShown = false;
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                activity.goToNextScreen();
            } else {
                // With no live activity, the main screen is started from the application context.
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
                // context.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(App.appContext, getMainActivityClass());
                App.appContext.startActivity(intent);
            }
            com.util.log.AppLogger.d("ads", "splash ad closed");
        }

        @Override
        public void onAdLoadFailed(AdInfo info) {
            com.util.log.AppLogger.d("ads", "splash ad load failed");
        }

        @Override
        public boolean shouldShow(AdInfo info) {
            if (hasAdShown) {
                com.util.log.AppLogger.d("ads", "splash ad already shown");
                return false;
            }
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                com.util.log.AppLogger.d("ads", "activity is finished");
                return false;
            }

            if (Ads.adsDisabledForFirstTime()) {
                com.util.log.AppLogger.d("ads", "do not show splash ad for the first time");
                return false;
            }

            return true;
        }

        @Override
        public void onAdClicked(AdInfo info) {
            com.util.log.AppLogger.d("ads", "splash ad clicked");
        }

        @Override
        public void onAdLoaded(AdInfo info) {
            com.util.log.AppLogger.d("ads", "splash ad loaded");
        }

        void clearActivity() {
            activityRef.clear();
        }
    }

    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are ignored once the activity has been collected.
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.requestSplashAd();
                        break;

                    case 2:
                        // If no "splash" interstitial can be shown, navigation happens now.
                        // Otherwise the same listener's onAdClosed navigates after it closes.
                        if (!Ads.showInterAdsWithListener("splash", activity.listener)) {
                            activity.goToNextScreen();
                        }
                        break;

                }
            }
        }
    }
}
