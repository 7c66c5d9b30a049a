/*
 * Loads an AdMob native express ad into a fresh NativeExpressAdView sized for the placement and
 * the screen, then attaches it to the container once loading succeeds. Failures and clicks go to
 * the shared listener and to analytics, while a successful load only attaches the view. destroy
 * releases the view and sets it to null.
 */
package daily.horoscope.ads.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.util.log.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import app.helpers.AnalyticsTracker;
import app.helpers.DensityUtils;
import app.helpers.DeviceInfo;
import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.BaseAd;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * The express view's size is computed from adUnitType and the screen width each time loadAd runs.
 */
public class AdmobNativeAd extends BaseAd {
    private NativeExpressAdView nativeAdView;

    @Override
    protected void loadAd(final Context context, final ViewGroup container) {
        nativeAdView = new NativeExpressAdView(context);
        nativeAdView.setAdUnitId(adUnitId);
        // Converts the container margin from pixels to dp, because AdSize takes dp; this margin is
        // then subtracted on both sides of the width.
        int padding = DensityUtils.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.fb_covertop_margin));
        // Heights in dp are 100 by default, 132 for nativeMedium and 280 for nativeLarge. Any
        // other adUnitType keeps 100.
        int height = 100;
        if (adUnitType.equals("nativeMedium")) {
            height = 132;
        } else if (adUnitType.equals("nativeLarge")) {
            height = 280;
        }
        int width = 360;
        int phoneWidth = DeviceInfo.getScreenSize(context)[0];
        // Screens reported as 480 wide or less get a base width of 320. Example: a 1080 wide
        // screen with a 16 dp margin and nativeLarge gives AdSize(360 - 32, 280), which is 328 x
        // 280.
        if (phoneWidth <= 480) {
            width = 320;
        }
        nativeAdView.setAdSize(new AdSize(width - padding * 2, height));
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeAdView.loadAd(adRequest);
        nativeAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(AdmobNativeAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AppLogger.d("ads", placementKey + " admob native load error:" + errorCode);
                if (listener != null) {
                    listener.onAdLoadFailed(AdmobNativeAd.this);
                }
                AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // Skips attaching when destroy has already cleared the view.
                if (nativeAdView != null) {
                    attachTo(container);
                }
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is tracked as a click in both trackers before the listener hears
                // of it.
                AnalyticsTracker.trackAdAction(placementKey, platform, adUnitType, "click");
                AdEventTracker.trackClick(adUnitId, adUnitType, platform, placementKey);
                if (listener != null) {
                    listener.onAdClicked(AdmobNativeAd.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // A new request and teardown happen only while a view exists, so a second destroy does
        // nothing beyond the base call.
        if (nativeAdView != null) {
            requestAd();
            nativeAdView.setAdListener(null);
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }

    @Override
    public View getView() {
        return nativeAdView;
    }
}
