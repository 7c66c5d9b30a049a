/*
 * Loads a Facebook native ad and fills the cookie result card with it. When the ad loads, the
 * listener inflates the card. populateCard binds title, body, media, call-to-action text and an
 * AdChoices icon, and registers the whole card for interaction, before attachTo is called. Errors
 * and clicks go to the base class's handlers. destroy releases the NativeAd and clears both
 * fields, so getView returns null.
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

public class FbNativeCookieCard extends FbNativeAdBase {
    /**
     * Inflated again on each successful load; null before that and after destroy.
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
                // Inflating with attachToRoot false takes layout params from the container without
                // adding the card to it.
                cardLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.ad_fb_native_cookie_result_card, container,
                        false);
                // adsManager is null once destroy has run, and then the card is neither filled nor
                // attached.
                if (adsManager != null) {
                    populateCard(adsManager, cardLayout, context);
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeCookieCard.this.onAdClicked(ad);
            }
        });
        adsManager.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNative4CookieResultCard AdsManager.getNativeFbId() = " + adUnitId);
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
     * The layout must contain views with the nativeAdMedia, nativeAdTitle, nativeAdDesc and
     * nativeAdCallToAction ids, or the setter calls below fail.
     */
    private void populateCard(NativeAd nativeAdView, RelativeLayout nativeAdLayout, Context context) {
        MediaView adMedia = nativeAdLayout.findViewById(R.id.nativeAdMedia);
        TextView titleTv = ViewUtils.findView(nativeAdLayout, R.id.nativeAdTitle);
        TextView descTv = ViewUtils.findView(nativeAdLayout, R.id.nativeAdDesc);
        TextView cta = ViewUtils.findView(nativeAdLayout, R.id.nativeAdCallToAction);
        titleTv.setText(nativeAdView.getAdTitle());
        descTv.setText(nativeAdView.getAdBody());
        adMedia.setNativeAd(nativeAdView);
        cta.setTypeface(FontCache.getRobotoMedium());
        cta.setText(nativeAdView.getAdCallToAction());
        // Adding the AdChoices icon
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAdView, true);
        RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_RIGHT pins the icon to the card's right edge. It is added last, so it draws
        // above the inflated children.
        adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nativeAdLayout.addView(adChoicesView, adChoicesParams);

        // Registration comes after every view is bound, and it covers the whole card, so the SDK
        // treats a tap anywhere on it as an ad interaction.
        nativeAdView.registerViewForInteraction(nativeAdLayout);
    }
}
