/*
 * Loads a Facebook native ad into the daily video card layout. When the ad loads, the listener
 * inflates the card, and populateVideoCard binds title, body, media and call-to-action. It also
 * puts the AdChoices icon into a container that the layout provides, then registers the card for
 * interaction before attachTo is called. Errors and clicks go to the base class. destroy releases
 * the NativeAd and clears both fields, so getView returns null.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class FbNativeDailyVideoCard extends FbNativeAdBase {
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
                // With attachToRoot false, the card takes the container's layout params without
                // being added to it here.
                cardLayout = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.ad_fb_native_daily_video_card,
                                container, false);
                // After destroy, adsManager is null, so a late load neither fills nor attaches the
                // card.
                if (adsManager != null) {
                    populateVideoCard(adsManager, cardLayout, context);
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeDailyVideoCard.this.onAdClicked(ad);
            }
        });
        adsManager.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNative4DailyVideoCard AdsManager.getNativeFbId() = " + adUnitId);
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
     * Unlike the other cards, the AdChoices icon goes into a layout-defined container, so its
     * position comes from the XML. The layout must therefore also hold an ad_choices_container
     * LinearLayout.
     */
    private void populateVideoCard(NativeAd nativeAd,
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
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(c, nativeAd, true);
        // Added with the container's default params; no alignment rule is set in code.
        adChoicesContainer.addView(adChoicesView);

        // Registration comes after binding and covers the whole card.
        nativeAd.registerViewForInteraction(nativeAdView);
    }
}
