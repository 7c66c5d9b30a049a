/*
 * Loads an AdMob banner into a new AdView each time loadAd runs and reports the outcome to the
 * listener inherited from BaseAd. The view is added to the container through attachTo only after a
 * successful load. Load failures and clicks are passed to the listener and to analytics. destroy
 * unhooks the listener, destroys the view and sets it to null, so getView returns null until the
 * next load.
 */
package daily.horoscope.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.util.log.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.helpers.AnalyticsTracker;
import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.BaseAd;

public class AdmobBannerAd extends BaseAd {

    /**
     * Replaced on every loadAd call and set to null by destroy; the loaded callback checks it so a
     * view already torn down is never attached.
     */
    private AdView adView;

    @Override
    protected void loadAd(final Context context, final ViewGroup container) {
        AppLogger.d("ads", "===================================try to request admob banner for placementKey:" + placementKey + " type: " + adUnitType + " adUnitId:" + adUnitId);
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // getAdSize() of 1 selects the 300x250 medium rectangle; any other value, including 0,
        // falls through to the smart banner, which spans the screen width.
        switch (getAdSize()) {
            case 1:
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                break;
            default:
                adView.setAdSize(AdSize.SMART_BANNER);
        }
        adView.loadAd(adRequest);
        // The loaded and failed callbacks both clear this flag again.
        loading = true;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(AdmobBannerAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loading = false;
                AppLogger.d("ads", placementKey + " admob banner load error:" + errorCode);
                if(listener != null) {
                    listener.onAdLoadFailed(AdmobBannerAd.this);
                }
                AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                loading = false;
                // The listener is told first, then the view goes into the same container that was
                // passed to loadAd.
                if(adView != null) {
                    if (listener != null) {
                        listener.onAdLoaded(AdmobBannerAd.this);
                    }
                    attachTo(container);
                }
            }

            @Override
            public void onAdOpened() {
                // An opened banner is counted as a click, both in analytics and in the ad event
                // tracker.
                AnalyticsTracker.trackAdAction(placementKey, platform, adUnitType, "click");
                AdEventTracker.trackClick(adUnitId, adUnitType, platform, placementKey);
                if (listener != null) {
                    listener.onAdClicked(AdmobBannerAd.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        requestAd();
        if(adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
            AppLogger.d("ads", "admob banner clear in placementKey:" + placementKey);
        }
    }

    @Override
    public View getView() {
        return adView;
    }
}
