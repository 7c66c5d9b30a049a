/*
 * Loads a Facebook native ad and fills the daily card layout with it. When the ad arrives, the
 * listener inflates the card, and populateCard binds text, media, call-to-action and an AdChoices
 * icon. It then registers the card for interaction before attachTo is called. Errors and clicks go
 * to the base class. destroy releases the NativeAd and clears both fields, so getView returns
 * null.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.ViewUtils;

import com.util.log.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import daily.horoscope.charge.util.FontCache;

import horoscope.astrology.zodiac.daily.free.R;

public class FbNativeDailyCard extends FbNativeAdBase {
    /**
     * Replaced on each successful load; null before loading and after destroy.
     */
    private RelativeLayout cardLayout;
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
                // Inflated with attachToRoot false, so the card gets the container's layout params
                // but is not added to it here.
                cardLayout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.ad_fb_native_daily_card,
                                container, false);
                // A null adsManager means destroy has run, and the card is then left unfilled and
                // unattached.
                if (adsManager != null) {
                    populateCard(adsManager, cardLayout, context);
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeDailyCard.this.onAdClicked(ad);
            }
        });
        adsManager.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNative4DailyCard AdsManager.getNativeFbId() = " + adUnitId);
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseAd(adsManager);
        adsManager = null;
        cardLayout = null;
    }

    @Override
    public View getView() {
        return cardLayout;
    }

    /**
     * The layout must hold the nativeAdMedia, nativeAdTitle, nativeAdDesc and nativeAdCallToAction
     * ids, or the setters below fail.
     */
    private void populateCard(NativeAd nativeAd,
                              RelativeLayout nativeAdView,
                              Context c) {
        MediaView adMedia = nativeAdView.findViewById(R.id.nativeAdMedia);
        TextView titleTv = ViewUtils.findView(nativeAdView, R.id.nativeAdTitle);
        TextView descTv = ViewUtils.findView(nativeAdView, R.id.nativeAdDesc);
        TextView cta = ViewUtils.findView(nativeAdView, R.id.nativeAdCallToAction);
        titleTv.setText(nativeAd.getAdTitle());
        descTv.setText(nativeAd.getAdBody());
        adMedia.setNativeAd(nativeAd);
        cta.setTypeface(FontCache.getRobotoMedium());
        cta.setText(nativeAd.getAdCallToAction());

        // Add adChoices.
        AdChoicesView adChoicesView = new AdChoicesView(c, nativeAd, true);
        RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The AdChoices icon sits at the card's right edge. Being added last, it draws above the
        // other children.
        adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nativeAdView.addView(adChoicesView, adChoicesParams);

        // Registering the whole card after all binding lets the SDK treat a tap anywhere on it as
        // an ad interaction.
        nativeAd.registerViewForInteraction(nativeAdView);
    }
}
