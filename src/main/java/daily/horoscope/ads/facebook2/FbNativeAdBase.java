/*
 * Shared Facebook native plumbing. Subclasses call loadAd first to mark the request as running,
 * route the SDK's error and click callbacks to onAdError and onAdClicked, fill their view with
 * bindAdView and free the ad with releaseAd. Errors and clicks go to analytics and the ad event
 * tracker before the listener hears of them.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.util.log.AppLogger;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;
import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.BaseAd;
import daily.horoscope.ads.config.AdsConfig;
import daily.horoscope.charge.util.FontCache;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A Facebook native ad shown as a view. Subclasses make the NativeAd and its view; this class
 * reports errors and clicks and binds the common views.
 */
public abstract class FbNativeAdBase extends BaseAd {

    @Override
    protected void loadAd(Context context, ViewGroup container) {
        // Set before the subclass creates the request, so a loadAndShow in the meantime doesn't
        // start a second one.
        loading = true;
        AppLogger.d("ads", "request fb native for placementKey:" + placementKey + " type:" + adUnitType + " unitId:" + adUnitId);
    }

    protected void onAdError(Ad ad, AdError error) {
        // Cleared so that a later loadAndShow can try the unit again.
        loading = false;
        AppLogger.d("ads", placementKey + " fb native error code:" + error.getErrorCode() + " msg:" + error.getErrorMessage());
        AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, error.getErrorMessage() + " code:" + error.getErrorCode());
        if (listener != null) {
            listener.onAdLoadFailed(this);
        }
    }

    protected void onAdClicked(Ad ad) {
        AnalyticsTracker.trackAdAction(placementKey, platform, adUnitType, "click");
        AdEventTracker.trackClick(adUnitId, adUnitType, platform, placementKey);
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    protected void releaseAd(NativeAd nativeAd) {
        if (nativeAd != null) {
            // Detaches the ad from its registered view before the ad itself is destroyed.
            nativeAd.unregisterView();
            nativeAd.destroy();
        }
    }

    /**
     * Fills the ad view's title, text, media (sized width x height) and call to action, and makes
     * it clickable.
     */
    protected void bindAdView(NativeAd nativeAd, View adView, Context context, int width, int height) {
        TextView title = ViewUtils.findView(adView, R.id.nativeAdTitle);
        TextView desc = ViewUtils.findView(adView, R.id.nativeAdDesc);
        MediaView media = ViewUtils.findView(adView, R.id.nativeAdMedia);
        TextView callToAction = ViewUtils.findView(adView, R.id.nativeAdCallToAction);
        title.setText(nativeAd.getAdTitle());
        desc.setText(nativeAd.getAdBody());
        // The media view is resized through its existing layout params, which it gets from being
        // inflated inside the ad layout.
        ViewGroup.LayoutParams params = media.getLayoutParams();
        params.width = width;
        params.height = height;
        media.setLayoutParams(params);
        media.setNativeAd(nativeAd);
        callToAction.setTypeface(FontCache.getRobotoMedium());
        callToAction.setBackgroundResource(AdsConfig.getInstance().getActionBgResId());
        callToAction.setText(nativeAd.getAdCallToAction());
        // Registering the whole card makes every part of it clickable, which is how clicks reach
        // the SDK's onAdClicked callback.
        nativeAd.registerViewForInteraction(adView);
    }
}
