/*
 * Loads one NativeAd per loadAd call. Once it fills, the unit inflates the card, binds it at full
 * content width with a 16:9 media area and hands it to attachTo for display. getLayoutRes and
 * getContentWidth are the hooks that subclasses change.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import app.helpers.DeviceInfo;
import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A Facebook native card: its layout (getLayoutRes) filled and sized to getContentWidth.
 */
public class FbNativeAdUnit extends FbNativeAdBase {

    private NativeAd nativeAd;
    private View adView;

    protected int getLayoutRes() {
        return R.layout.ad_fb_native_unit;
    }

    protected int getContentWidth() {
        return DeviceInfo.getScreenWidth(App.appContext);
    }

    @Override
    protected void loadAd(final Context context, final ViewGroup container) {
        super.loadAd(context, container);
        nativeAd = new NativeAd(context, adUnitId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                onAdError(ad, error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // destroy nulls the ad, so a fill that arrives after it is ignored instead of
                // showing a released ad.
                if (nativeAd != null) {
                    // Inflated against the container for its layout params but not attached;
                    // attachTo does the adding.
                    adView = LayoutInflater.from(context).inflate(getLayoutRes(), container, false);
                    int width = getContentWidth();
                    // The height is 9/16 of the width with integer division: a width of 1080 gives
                    // 607.
                    bindAdView(nativeAd, adView, context, width, width * 9 / 16);
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeAdUnit.this.onAdClicked(ad);
            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseAd(nativeAd);
        // Dropped after release, so getView returns null and show does nothing until a new load.
        nativeAd = null;
        adView = null;
    }
}
