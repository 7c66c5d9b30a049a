/*
 * Loads a Facebook native ad into the recommend list layout. populateRecommendCard sizes the media
 * view from the screen width, binds title, media and the call-to-action button, adds an AdChoices
 * icon and registers the layout for interaction. The load callback inflates the layout and, unless
 * destroy has run, fills it and calls attachTo. Errors and clicks go to the base class. destroy
 * releases the ad and clears both fields, so getView returns null.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.DeviceInfo;
import app.helpers.ViewUtils;

import com.util.log.AppLogger;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import daily.horoscope.charge.util.FontCache;
import daily.horoscope.widget.SlideShineButton;

import horoscope.astrology.zodiac.daily.free.R;

public class FbNativeRecommendCard extends FbNativeAdBase {
    /**
     * Inflated again on each successful load; null before that and after destroy.
     */
    private ViewGroup listLayout;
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
                // Inflated with attachToRoot false, so the container supplies layout params but
                // does not receive the view here.
                listLayout = (ViewGroup) LayoutInflater.from(context)
                        .inflate(R.layout.ad_fb_native_video_list,
                                container, false);
                // adsManager is null after destroy, so a late load is not filled or attached.
                if (adsManager != null) {
                    populateRecommendCard(adsManager, listLayout, context);
                    attachTo(container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                FbNativeRecommendCard.this.onAdClicked(ad);
            }
        });
        adsManager.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNative4Recommend AdsManager.getNativeFbId() = " + adUnitId);
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseAd(adsManager);
        adsManager = null;
        listLayout = null;
    }

    @Override
    public View getView() {
        return listLayout;
    }

    private void populateRecommendCard(NativeAd nativeAd,
                                       ViewGroup nativeAdView, Context c) {
        // Media height follows the screen width minus the side margins.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                c.getResources().getDisplayMetrics());
        // With a 14dp margin at density 3 (42px) and a 1080px screen, the height is (1080 - 84) *
        // 0.487 ≈ 485px.
        int mediaHeight = (int) ((DeviceInfo.getScreenWidth(c) - (margin * 2)) * 0.487f);
        MediaView adMedia = nativeAdView.findViewById(R.id.nativeAdMedia);
        // The cast requires the media view's parent in this layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adMedia.getLayoutParams();
        lp.height = mediaHeight;
        adMedia.setLayoutParams(lp);
        TextView titleTv = ViewUtils.findView(nativeAdView, R.id.nativeAdTitle);
        // The call-to-action is a SlideShineButton and receives the same font and text as the
        // other cards' buttons.
        SlideShineButton cta = ViewUtils.findView(nativeAdView, R.id.nativeAdCallToAction);
        titleTv.setText(nativeAd.getAdTitle());
        adMedia.setNativeAd(nativeAd);
        cta.setTypeface(FontCache.getRobotoMedium());
        cta.setText(nativeAd.getAdCallToAction());
        // Add adChoices.
        AdChoicesView adChoicesView = new AdChoicesView(c, nativeAd, true);
        // The icon is added with plain wrap-content params and no alignment rule, so where it sits
        // depends on the layout's root type.
        nativeAdView.addView(adChoicesView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Registration follows all binding and covers the whole layout.
        nativeAd.registerViewForInteraction(nativeAdView);
    }
}
