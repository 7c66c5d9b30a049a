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

/**
 * Banner whose view is created on each load and only added to the container once callback a fires.
 */
public class FbBannerAd extends BaseAd {

    private AdView bannerView = null;

    @Override
    protected void loadAd(final Context context, final ViewGroup container) {
        AppLogger.d("ads", "===================================try to request fb banner for placementKey:" + placementKey + " type:" + adType + " unitId:" + unitId);

        AdSize size = AdSize.BANNER_320_50;
        // Size type 1 asks for the 250dp rectangle, anything else for the standard banner.
        switch (getSize()) {
            case 1:
                size = AdSize.RECTANGLE_HEIGHT_250;
                break;
        }

        // Each load builds a new AdView and replaces the earlier one, so getView always returns
        // the latest banner.
        bannerView = new AdView(context, unitId, size);
        bannerView.a();
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AppLogger.d("ads", placementKey + " fb banner ads code:" + error.a() + " msg:" + error.b());
                AnalyticsTracker.trackAdLoadFailed(adPlatform, placementKey, adType, error.b() + " code:" + error.a());
            }

            @Override
            public void a(Ad ad) {
                // destroy clears bannerView, so a callback that arrives after destroy does not
                // attach anything.
                if (bannerView != null) {
                    attachTo(container);
                }
            }

            @Override
            public void b(Ad ad) {
                AppLogger.d("ads", placementKey + " fb banner ad clicked");
                AnalyticsTracker.trackAdAction(placementKey, adPlatform, adType, "click");
                AdEventTracker.trackClick(unitId, adType, adPlatform, placementKey);
                if (listener != null) {
                    listener.onAdClicked(FbBannerAd.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        doRequestAd();
        if (bannerView != null) {
            // The listener is detached before release so a late callback cannot reach this
            // instance.
            bannerView.setAdListener(null);
            bannerView.b();
            bannerView = null;
        }
    }

    @Override
    public View getView() {
        return bannerView;
    }
}
