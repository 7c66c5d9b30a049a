/*
 * Loads a Facebook native ad into the charge layout, sizing the view from the screen and the ad's
 * cover image. When the ad arrives, the listener inflates the layout and computes a media height.
 * It sets the root view's height to that value plus a title-area dimension, then hands the pieces
 * to bindAdView and calls attachTo. Errors and clicks go to the base class's onAdError and
 * onAdClicked. destroy releases the NativeAd through releaseAd and clears both fields, so getView
 * then returns null.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.util.log.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

public class FbNativeChargeAd extends FbNativeAdBase {
    private View adView;
    private NativeAd adsManager;

    /**
     * Sets adView's height to the title-container dimension plus the media height, so a 120px
     * container and 300px of media give 420px. adView must already be inflated with layout params,
     * which is why this runs only after inflation in onAdLoaded.
     */
    private void applyContainerHeight(int height) {
        int containerHeight = horoscope.astrology.zodiac.daily.free.App.appContext.getResources().getDimensionPixelOffset(R.dimen.fb_ad_titlecontainer_height);
        ViewGroup.LayoutParams l = adView.getLayoutParams();
        l.height = containerHeight + height;
        adView.setLayoutParams(l);
    }

    /**
     * Ad width is the screen width minus the charge margin on both sides: a 1080px screen with a
     * 32px margin gives 1016px.
     */
    private int getAdWidth() {
        Display display = ((WindowManager) App.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        int adWidth = metric.widthPixels - App.appContext.getResources().getDimensionPixelOffset(R.dimen.fb_charge_margin) * 2;
        return adWidth;
    }

    /**
     * Scales the cover image to the ad width, keeping its aspect ratio, and caps the result at a
     * third of the screen height. Without a cover image it uses that third outright. For example,
     * a 1200x628 image at width 1016 scales by 0.8467 to about 531px, which stays under the 640px
     * cap on a 1920px-tall screen.
     */
    private int computeAdHeight(NativeAd adsManagerValue) {
        Display display = ((WindowManager) App.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        int screenHeight = metric.heightPixels;
        int height = 0;

        NativeAd.Image imageSize = adsManagerValue.getAdCoverImage();
        if (imageSize == null) {
            height = screenHeight / 3;
        } else {
            int adImageWidth = imageSize.getWidth();
            int adImageHeight = imageSize.getHeight();
            int _adWidth = getAdWidth();
            // The double cast keeps the ratio fractional; integer division would cut 0.8467 down
            // to 0.
            double scaleRatio = _adWidth / (double) adImageWidth;
            height = (int) (adImageHeight * scaleRatio);
            height = Math.min(height, screenHeight / 3);
        }
        return height;
    }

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
                // Rendering is skipped when destroy has already cleared adsManager before the load
                // finished.
                if (adsManager != null) {
                    adView = LayoutInflater.from(context).inflate(
                            R.layout.ad_fb_native_charge, container,
                            false);
                    // The height is computed once and used for both the root height and
                    // bindAdView, so the two agree.
                    int adHeight = computeAdHeight(adsManager);
                    applyContainerHeight(adHeight);
                    bindAdView(adsManager, adView, context, getAdWidth(), adHeight);
                    attachTo(container);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeChargeAd.this.onAdClicked(ad);
            }
        });
        // MediaCacheFlag.ALL asks the SDK to precache the ad's media as part of the load.
        adsManager.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", "init FbNative4Charge adUnitId = " + adUnitId + " placement:" + placementKey);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the ad is released. The fields are cleared last, so
        // getView returns null afterwards.
        super.destroy();
        releaseAd(adsManager);
        adsManager = null;
        adView = null;
    }

    @Override
    public View getView() {
        return adView;
    }
}
