/*
 * Loads a Facebook native ad and shows it through the SDK's NativeAdView template, inside a
 * FrameLayout built in code. When the ad loads, the listener builds the padded frame, renders the
 * ad with the HEIGHT_100 template, adds it and calls attachTo. Errors and clicks go to the base
 * class. destroy releases the ad and clears the fields, leaving getView to return null.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.util.log.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import horoscope.astrology.zodiac.daily.free.R;

public class FbNativeCoverAd extends FbNativeAdBase {
    /**
     * Built again on each successful load; null before that and after destroy.
     */
    private FrameLayout coverLayout;
    private NativeAd adsManager;

    @Override
    protected void loadAd(final Context context, final ViewGroup container) {
        super.loadAd(context, container);
        adsManager = new NativeAd(context, adUnitId);
        adsManager.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                onAdError(ad, error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Building is skipped when destroy has already cleared adsManager.
                if (adsManager != null) {
                    coverLayout = new FrameLayout(context);
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Only left and right padding come from the cover-top margin dimension; top
                    // and bottom stay 0.
                    int margin = context.getResources().getDimensionPixelOffset(R.dimen.fb_covertop_margin);
                    coverLayout.setPadding(margin, 0, margin, 0);
                    coverLayout.setLayoutParams(fl);

                    // The SDK template produces the whole ad view, so this class binds no ad
                    // fields itself.
                    View adView = NativeAdView.render(context, adsManager,
                            NativeAdView.Type.HEIGHT_100);
                    coverLayout.addView(adView);
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeCoverAd.this.onAdClicked(ad);
            }
        });
        adsManager.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", "init mFbAdsManager AdsManager.getNativeFbId() = " + adUnitId);
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseAd(adsManager);
        adsManager = null;
        coverLayout = null;
    }

    @Override
    public View getView() {
        return coverLayout;
    }
}
