/*
 * Loads a Facebook native ad for the lock screen. Once it arrives, the listener inflates its own
 * layout, fills title, body, media, icon and call-to-action, and hands the view to attachTo.
 * Unlike the challenge-result variant, the parts are shown at once with no slide-in. renderTo
 * reuses the icon URL saved during binding, and destroy releases the ad and clears the view.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ViewUtils;

import com.bumptech.glide.Glide;
import com.util.log.AppLogger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import daily.horoscope.ads.ImageAdRenderer;
import daily.horoscope.charge.util.FontCache;
import daily.horoscope.widget.CircleCropTransformation;
import daily.horoscope.widget.SlideShineButton;

import de.hdodenhof.circleimageview.CircleImageView;

import horoscope.astrology.zodiac.daily.free.R;

public class FbNativeInter4LockScreen extends FbNativeAdBase implements ImageAdRenderer {
    private NativeAd nativeAd;
    private ViewGroup adView;
    private String iconUrl;

    @Override protected void loadAd(final Context context, final ViewGroup container) {
        super.loadAd(context, container);
        nativeAd = new NativeAd(context, adUnitId);
        nativeAd.setAdListener(new AdListener() {
            @Override public void onError(Ad ad, AdError error) {
                onAdError(ad, error);
            }

            @Override public void onAdLoaded(Ad ad) {
                adView = (ViewGroup) LayoutInflater.from(context)
                        .inflate(R.layout.ad_fb_native_inter_lock_screen, container, false);
                // Binding is skipped when destroy has already cleared nativeAd, so no released ad
                // is tied to views.
                if (nativeAd != null) {
                    bindViews(nativeAd, adView, context);
                    attachTo(container);
                }
            }

            @Override public void onAdClicked(Ad ad) {
                FbNativeInter4LockScreen.this.onAdClicked(ad);
            }
        });
        // ALL asks the SDK to cache icon and media before onAdLoaded.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNativeInter4LockScreen AdsManager.getNativeFbId() = " + adUnitId);
    }

    @Override public void destroy() {
        super.destroy();
        // The ad is released while the field still holds it; nulling first would pass null.
        releaseAd(nativeAd);
        nativeAd    = null;
        adView = null;
    }

    @Override public View getView() {
        return adView;
    }

    /**
     * Does nothing for a null target, or until a load that carried an icon has set iconUrl.
     */
    @Override public void renderTo(ImageView imageView) {
        if (imageView != null && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(imageView.getContext())
                  .load(iconUrl)
                  .transform(new CircleCropTransformation(imageView.getContext()))
                  .into(imageView);
        }
    }

    private void bindViews(NativeAd nativeAd, ViewGroup adViews, Context context) {
        final TextView desc = ViewUtils.findView(adViews, R.id.nativeAdDesc);
        MediaView nativeAdMedia = adViews.findViewById(R.id.nativeAdMedia);
        final CircleImageView iconImg = ViewUtils.findView(adViews, R.id.iconImg);
        final TextView title = ViewUtils.findView(adViews, R.id.nativeAdTitle);
        SlideShineButton nativeAdCallToAction = ViewUtils.findView(adViews, R.id.nativeAdCallToAction);

        title.setText(nativeAd.getAdTitle());
        desc.setText(nativeAd.getAdBody());

        // The SDK fills iconImg directly; the URL kept below serves only renderTo.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconImg);

        nativeAdMedia.setNativeAd(nativeAd);
        nativeAdCallToAction.setTypeface(FontCache.getRobotoMedium());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.Image adIcon = nativeAd.getAdIcon();

        // A missing icon leaves iconUrl as it was, so renderTo stays a no-op.
        if (adIcon != null) {
            iconUrl = adIcon.getUrl();
        }

        adViews.addView(new AdChoicesView(context, nativeAd, true), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every tap inside the root counts as an ad click, since no narrower view list is given.
        nativeAd.registerViewForInteraction(adViews);
    }
}
