/*
 * Wraps an AdMob InterstitialAd for one placement. initAd builds it once, requestAd loads it, and
 * show displays it when canShow allows and the ad object exists. The inner InterstitialListener
 * turns SDK callbacks into calls on the shared listener plus analytics and event tracking. It also
 * requests a new ad after each close, so the placement refills itself. The showOnLoad flag lets a
 * show that was requested before loading finished run as soon as the load succeeds.
 */
package daily.horoscope.ads.admob;

import android.content.Context;

import com.util.log.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tencent.bugly.crashreport.CrashReport;

import app.helpers.AnalyticsTracker;
import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.AdPlacementBase;

public class AdmobInterstitialAd extends AdPlacementBase {
    /**
     * Null before initAd and again after destroy; every method that uses it checks for null first.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Returns true only when canShow passes and an ad object exists. prepareShow runs, and a fresh
     * InterstitialListener is set before each display.
     */
    @Override
    public boolean show() {
        boolean success = false;
        if (canShow()) {
            if (interstitialAd != null) {
                AppLogger.d("ads", "AdmobInter show placement:" + placementKey + " adUnitId:" + adUnitId);
                prepareShow();
                interstitialAd.setAdListener(new InterstitialListener());
                interstitialAd.show();
                success = true;
            }
        }
        return success;
    }

    @Override
    protected void initAd(Context context) {
        // Runs at most once. The initialized flag and the null check stop a second call from
        // creating another InterstitialAd, and a null context is ignored.
        if (!initialized && interstitialAd == null && context != null) {
            AppLogger.i("ads", platform + " " + adUnitType + " init ad platform:" + platform + " " + "placementKey:" + placementKey);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            interstitialAd.setAdListener(new InterstitialListener());
            initialized = true;
        }
    }

    @Override
    protected void requestAd() {
        if (interstitialAd == null) {
            AppLogger.i("ads", "admob inter ad is null, skip to request ad.");
        } else {
            AppLogger.d("ads", "doRequestAd " + placementKey + " " + platform);
            try {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // The base bookkeeping runs only if loadAd returned without throwing. Any
                // exception is reported through CrashReport with the placement key and is then
                // swallowed.
                super.requestAd();
            } catch (Exception e) {
                CrashReport.postCatchedException(new Throwable("Load admob inter error ! placementKey = " + placementKey + "  " + e.getMessage()));
            }
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        if (interstitialAd == null) {
            AppLogger.i("ads", "admob mInterAd is null " + this);
        } else {
            // Readiness comes straight from the SDK's isLoaded; a null ad reads as not ready.
            ready = interstitialAd.isLoaded();
            AppLogger.i("ads", "admob isInterstitialAdsReady = " + ready + " " + placementKey);
        }
        return ready;
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            AppLogger.i("ads", "admob inter destroyed!  " + placementKey);
            // The listener is cleared before the reference is dropped, so SDK callbacks no longer
            // run this placement's listener code.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        super.destroy();
    }

    private class InterstitialListener extends AdListener {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AppLogger.i("ads", "onDismissScreen " + placementKey);
            // Requests the next ad immediately after dismissal so the placement is filled again.
            requestAd();
            if (listener != null) {
                listener.onAdClosed(AdmobInterstitialAd.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AppLogger.i("ads", "admob onFailedToReceiveAd, error code=" + errorCode + " " + placementKey);
            loading = false;
            if (listener != null) {
                listener.onAdLoadFailed(AdmobInterstitialAd.this);
            }
            AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, String.valueOf(errorCode));
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            AppLogger.i("ads", "admob onLeaveApplication " + placementKey);
            // For interstitials, leaving the app is what gets tracked as a click, while opening is
            // tracked as an impression below.
            AnalyticsTracker.trackInterstitial("ads_inter_click", "admob", placementKey);
            AdEventTracker.trackClick(adUnitId, adUnitType, platform, placementKey);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            loading = false;
            AppLogger.e("ads", "admob onAdLoaded " + placementKey + " adUnitId:" + adUnitId + "  " + AdmobInterstitialAd.this);
            // A pending show request is served here. The flag is cleared after show, so it fires
            // only once per successful load.
            if (showOnLoad) {
                show();
                showOnLoad = false;
            }
            if (listener != null) {
                listener.onAdLoaded(AdmobInterstitialAd.this);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            AppLogger.i("ads", "admob onPresentScreen " + placementKey);
            AnalyticsTracker.trackInterstitial("ads_inter_displayed", "admob", placementKey);
            AdEventTracker.trackImpression(adUnitId, adUnitType, platform, placementKey);
            if (listener != null) {
                listener.onAdShown(AdmobInterstitialAd.this);
            }
        }
    }
}
