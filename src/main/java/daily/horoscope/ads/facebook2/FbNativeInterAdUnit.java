/*
 * Loads a Facebook NativeAd ahead of time. When show passes the shared frequency rule, it binds
 * the ad into the native card layout inside a full-screen dialog. Dismissing the dialog frees that
 * ad, tells the listener it closed and starts loading the next one, so the unit keeps one ad ready
 * between shows. The context kept at initAd is used for every request and dialog.
 */
package daily.horoscope.ads.facebook2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import app.helpers.AnalyticsTracker;
import app.helpers.DeviceInfo;
import daily.horoscope.ads.AdEventTracker;
import daily.horoscope.ads.AdPlacementBase;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * A Facebook native ad shown full screen as an interstitial: a dialog holding the ad card, closed
 * by back or outside.
 */
public class FbNativeInterAdUnit extends AdPlacementBase {

    private Context context;
    private NativeAd nativeAd;
    private boolean ready;

    @Override
    protected void initAd(Context context) {
        // Without a context, initialized stays false and loadAd sends no request.
        if (context != null) {
            this.context = context;
            initialized = true;
        }
    }

    @Override
    protected void requestAd() {
        // A new NativeAd is made for every request, bound to the context kept by initAd.
        nativeAd = new NativeAd(context, adUnitId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                loading = false;
                AnalyticsTracker.trackAdLoadFailed(platform, placementKey, adUnitType, error.getErrorMessage() + " code:" + error.getErrorCode());
                if (listener != null) {
                    listener.onAdLoadFailed(FbNativeInterAdUnit.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(FbNativeInterAdUnit.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsTracker.trackInterstitial("ads_inter_click", "fb", placementKey);
                AdEventTracker.trackClick(adUnitId, adUnitType, platform, placementKey);
                if (listener != null) {
                    listener.onAdClicked(FbNativeInterAdUnit.this);
                }
            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        // The parent marks the unit as loading once the request is sent.
        super.requestAd();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean show() {
        if (!canShow()) {
            return false;
        }
        prepareShow();
        // Cleared before showing so the same ad can't be shown twice; the next fill sets it again.
        ready = false;
        // Kept in a final local because the dismiss callback must free this ad even if the field
        // later points to a newer one.
        final NativeAd shown = nativeAd;
        View card = LayoutInflater.from(context).inflate(R.layout.ad_fb_native_unit, null, false);
        int width = DeviceInfo.getScreenWidth(context);
        // A throwaway FbNativeAdUnit lends its card binding; only its bindAdView is used.
        new FbNativeAdUnit().bindAdView(shown, card, context, width, width * 9 / 16);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnDismissListener(d -> {
            shown.unregisterView();
            shown.destroy();
            if (listener != null) {
                listener.onAdClosed(FbNativeInterAdUnit.this);
            }
            // Reloading on close keeps the unit ready for the next show.
            loadAd(context);
        });
        dialog.show();
        AnalyticsTracker.trackInterstitial("ads_inter_displayed", "fb", placementKey);
        AdEventTracker.trackImpression(adUnitId, adUnitType, platform, placementKey);
        if (listener != null) {
            listener.onAdShown(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        // Frees the current ad; a dialog already on screen still holds its own reference until it
        // is dismissed.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        ready = false;
        super.destroy();
    }
}
