/*
 * Loads a Facebook Audience Network banner and reports its failures and clicks. loadAd picks the
 * ad size, creates the AdView and registers a listener. On success the listener calls attachTo
 * with the container. On error or click it notifies analytics and the inherited listener, and
 * clicks also go to AdEventTracker. getView exposes the current AdView, which destroy unhooks,
 * destroys and clears.
 */
package daily.horoscope.ads.facebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.AnalyticsTracker;

import com.util.log.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.BaseAd;

public class FbBannerAd extends BaseAd {

    /**
     * Holds the banner from the latest loadAd call. It is null before loading and after destroy,
     * and getView then returns null.
     */
    private AdView bannerView = null;

    @Override
    protected void loadAd(final Context context, final ViewGroup container) {
        AppLogger.d("ads", "===================================try to request fb banner for placementKey:" + placementKey + " type:" + adUnitType + " adUnitId:" + adUnitId);

        AdSize size = AdSize.BANNER_320_50;
        // Size type 1 asks for the 250dp rectangle, anything else for the standard banner.
        switch (getAdSize()) {
            case 1:
                size = AdSize.RECTANGLE_HEIGHT_250;
                break;
        }

        // Each call puts a new AdView in bannerView, replacing any earlier one.
        bannerView = new AdView(context, adUnitId, size);
        bannerView.loadAd();
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AppLogger.d("ads", placementKey + " fb banner ads code:" + error.getErrorCode() + " msg:" + error.getErrorMessage());
                // The failure reason joins the SDK message and code, so a message "X" with code 2
                // is sent as "X code:2".
                AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, error.getErrorMessage() + " code:" + error.getErrorCode());
                if (listener != null) {
                    listener.onAdLoadFailed(FbBannerAd.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The check skips attaching when destroy has already cleared bannerView before
                // this callback arrives.
                if (bannerView != null) {
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppLogger.d("ads", placementKey + " fb banner ad clicked");
                AnalyticsTracker.trackAdAction(placementKey, platform, adUnitType, "click");
                AdEventTracker.trackClick(adUnitId, adUnitType, platform, placementKey);
                if (listener != null) {
                    listener.onAdClicked(FbBannerAd.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        requestAd();
        // The listener is detached before the SDK object is destroyed, so SDK callbacks no longer
        // reach this object. Clearing the field makes getView return null afterwards.
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public View getView() {
        return bannerView;
    }
}
