/*
 * Wraps a Facebook Audience Network interstitial behind the shared placement interface. initAd
 * creates the SDK object once, requestAd starts a load, isReady reports whether an ad is loaded,
 * and show displays it. An inner listener turns SDK callbacks into analytics events,
 * AdEventTracker clicks and impressions, and calls on the inherited listener. It also clears the
 * inherited loading flag when a load ends and shows the ad at once if showOnLoad was set. destroy
 * drops the listener and the SDK object before the base class runs its own cleanup.
 */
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

public class FbInterstitialAd extends  AdPlacementBase{

    /**
     * Null until initAd runs with a non-null context, and null again after destroy. show,
     * requestAd, isReady and destroy each check it before use.
     */
    private InterstitialAd interstitialAd = null;

    @Override
    public boolean show() {
        // Returns false without showing when canShow refuses or no SDK object exists. True means
        // show was called on the SDK object.
        if (!canShow() || interstitialAd == null) {
            return false;
        }
        AppLogger.d("FbInter show placement:" + placementKey + " adUnitId:" + adUnitId);
        // A new listener is set before each show. It holds no state of its own, so this only binds
        // the callbacks to this object again.
        interstitialAd.setAdListener(new FbInterstitialListener());
        interstitialAd.show();
        prepareShow();
        return true;
    }

    @Override
    protected void initAd(Context context) {
        // Initialization happens at most once. An existing SDK object, the initialized flag, or a
        // null context each cause an early return.
        if (initialized || interstitialAd != null || context == null) {
            return;
        }
        AppLogger.i("ads", platform + " " + adUnitType + " init ad platform:" + platform + " placementKey:" + placementKey);
        interstitialAd = new InterstitialAd(context, adUnitId);
        interstitialAd.setAdListener(new FbInterstitialListener());

        initialized = true;
    }

    @Override
    protected void requestAd() {
        if (interstitialAd == null) {
            AppLogger.i("ads", "admob inter ad is null, skip to request ad.");
            return;
        }

        // If loadAd throws IllegalStateException, the error goes to the crash reporter and the
        // method returns. The base-class part of the request runs only after the SDK load starts
        // without throwing.
        try {
            AppLogger.d("ads", "doRequestAd " + placementKey + "  " + platform);
            interstitialAd.loadAd();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
            return;
        }
        super.requestAd();

    }

    @Override
    public boolean isReady() {
        // False before initAd and after destroy, because the SDK object is null then.
        boolean ready = (interstitialAd != null) && interstitialAd.isAdLoaded();
        AppLogger.i("ads", "fb isInterstitialAdsReady = " + ready);
        return ready;
    }

    @Override
    public void destroy() {
        // The listener is detached before the SDK object is destroyed, so late callbacks cannot
        // change this object's state. super.destroy runs last.
        if (interstitialAd != null) {
            AppLogger.i("ads", "fb inter destroyed!");
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }

        super.destroy();
    }

    private class FbInterstitialListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDismissed(Ad ad) {
            AppLogger.i("ads", "fb inter onInterstitialDismissed");
            // The listener hears that the ad closed before the next load is started.
            if (listener != null) {
                listener.onAdClosed(FbInterstitialAd.this);
            }
            loadAd(null);
        }

        @Override
        public void onAdClicked(Ad ad) {
            AppLogger.i("ads", "fb inter onAdClicked");

            AnalyticsTracker
                    .trackInterstitial("ads_inter_click", "fb", placementKey);
            AdEventTracker.trackClick(adUnitId, adUnitType, platform,
                    placementKey);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            AppLogger.i("ads", "fb inter onInterstitialDisplayed");
            AnalyticsTracker
                    .trackInterstitial("ads_inter_displayed", "fb", placementKey);

            if (listener != null) {
                listener.onAdShown(FbInterstitialAd.this);
            }
            AdEventTracker.trackImpression(adUnitId, adUnitType, platform,
                    placementKey);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            AppLogger.i("ads", "fb inter onError code:" + error.getErrorCode() + " msg:" + error.getErrorMessage() + " adUnitId:" + adUnitId + " placementId:" + placementKey);
            // loading is cleared in both onError and onAdLoaded, so it ends false however a load
            // finishes.
            loading = false;
            if (listener != null) {
                listener.onAdLoadFailed(FbInterstitialAd.this);
            }
            AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, error.getErrorMessage() + " code:" + error.getErrorCode());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            AppLogger.e("ads", "fb inter onAdLoaded placementKey:" + placementKey + " adUnitId:" + adUnitId);
            loading = false;
            // When a show was requested before loading finished, the ad is shown now. The flag is
            // then reset so a later load does not show by itself. show can still refuse here if
            // canShow fails.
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
