package daily.horoscope.ads.facebook;

import android.content.Context;

import app.helpers.AnalyticsTracker;

import com.util.log.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.tencent.bugly.crashreport.CrashReport;

import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.AdPlacementBase;

/**
 * Full-screen ad held in one InterstitialAd. After callback d it asks load for the next ad.
 */
public class FbInterstitialAd extends  AdPlacementBase{

    private InterstitialAd interstitialAd = null;

    @Override
    public boolean show() {
        // Returns false with no side effects when the base refuses or init never created the ad.
        if (!canShow() || interstitialAd == null) {
            return false;
        }
        AppLogger.d("FbInter show placement:" + placementKey + " unitId:" + unitId);
        // A fresh listener is set before every display so its callbacks always go to this
        // instance.
        interstitialAd.setAdListener(new FbInterstitialListener());
        interstitialAd.d();
        // onShown runs as soon as display is requested, not when callback c reports it.
        onShown();
        return true;
    }

    @Override
    protected void init(Context parameter) {
        // A second init, an existing ad or a null context leaves the current state as it is.
        if (initialized || interstitialAd != null || parameter == null) {
            return;
        }
        AppLogger.i("ads", adPlatform + " " + adType + " init ad platform:" + adPlatform + " placementKey:" + placementKey);
        interstitialAd = new InterstitialAd(parameter, unitId);
        interstitialAd.setAdListener(new FbInterstitialListener());

        initialized = true;
    }

    @Override
    protected void doRequestAd() {
        if (interstitialAd == null) {
            AppLogger.i("ads", "admob inter ad is null, skip to request ad.");
            return;
        }

        try {
            AppLogger.d("ads", "doRequestAd " + placementKey + "  " + adPlatform);
            // If an IllegalStateException is thrown, it is reported and super.doRequestAd is
            // skipped. The base step therefore runs only after the request started.
            interstitialAd.a();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
            return;
        }
        super.doRequestAd();

    }

    @Override
    public boolean isReady() {
        // Stays false until init has created the ad.
        boolean ready = (interstitialAd != null) && interstitialAd.c();
        AppLogger.i("ads", "fb isInterstitialAdsReady = " + ready);
        return ready;
    }

    @Override
    public void destroy() {
        // The listener is detached before release so no late callback reaches a destroyed
        // placement.
        if (interstitialAd != null) {
            AppLogger.i("ads", "fb inter destroyed!");
            interstitialAd.setAdListener(null);
            interstitialAd.b();
            interstitialAd = null;
        }

        super.destroy();
    }

    private class FbInterstitialListener implements InterstitialAdListener {
        @Override
        public void d(Ad ad) {
            AppLogger.i("ads", "fb inter onInterstitialDismissed");
            if (listener != null) {
                listener.onAdDismissed(FbInterstitialAd.this);
            }
            // The cast picks the Context overload of load for the null argument.
            load((Context) null);
        }

        @Override
        public void b(Ad ad) {
            AppLogger.i("ads", "fb inter onAdClicked");

            AnalyticsTracker
                    .trackInterstitial("ads_inter_click", "fb", placementKey);
            AdEventTracker.trackClick(unitId, adType, adPlatform,
                    placementKey);
        }

        @Override
        public void c(Ad ad) {
            AppLogger.i("ads", "fb inter onInterstitialDisplayed");
            AnalyticsTracker
                    .trackInterstitial("ads_inter_displayed", "fb", placementKey);

            if (listener != null) {
                listener.onAdDisplayed(FbInterstitialAd.this);
            }
            AdEventTracker.trackImpression(unitId, adType, adPlatform,
                    placementKey);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            AppLogger.i("ads", "fb inter onError code:" + error.a() + " msg:" + error.b() + " unitId:" + unitId + " placementId:" + placementKey);
            // The flag is cleared here and in callback a, so it never stays set after a request
            // ends.
            loading = false;
            if (listener != null) {
                listener.onAdFailed(FbInterstitialAd.this);
            }
            AnalyticsTracker.trackAdLoadFailed(adPlatform, placementKey, adType, error.b() + " code:" + error.a());
        }

        @Override
        public void a(Ad ad) {
            AppLogger.e("ads", "fb inter onAdLoaded placementKey:" + placementKey + " unitId:" + unitId);
            loading = false;
            // showOnLoad is cleared even when show returns false, so a later load never shows the
            // ad by itself.
            if (showOnLoad) {
                show();
                showOnLoad = false;
            }
            if (listener != null) {
                listener.onAdLoaded(FbInterstitialAd.this);
            }
        }
    }
}
