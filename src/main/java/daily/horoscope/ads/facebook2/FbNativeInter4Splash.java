/*
 * Loads a Facebook native ad for the splash screen and places it either in a given container or,
 * when the container is null, sized to fill its parent as a full-screen view. After binding text,
 * media, icon and call-to-action, it adds an AdChoices badge at the bottom and limits ad clicks to
 * the content views. A separate close image reports the ad closed to the listener. renderTo reuses
 * the saved icon URL, and destroy releases the ad and clears the view.
 */
package daily.horoscope.ads.facebook2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.Arrays;

public class FbNativeInter4Splash extends FbNativeAdBase implements ImageAdRenderer {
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
                        .inflate(R.layout.ad_fb_native_inter_splash, container, false);
                if (nativeAd != null) {
                    // Inflating with a null parent leaves the root without layout params from XML,
                    // so explicit match-parent params are set before binding and attaching.
                    if (container == null) {
                        //use as full screen
                        adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    bindViews(nativeAd, adView, context);
                    attachTo(container);
                }
            }

            @Override public void onAdClicked(Ad ad) {
                FbNativeInter4Splash.this.onAdClicked(ad);
            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNativeInter4Splash AdsManager.getNativeFbId() = " + adUnitId);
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

    @Override public void renderTo(ImageView imageView) {
        // Does nothing for a null target or an empty icon URL.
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
        ImageView closeImg = ViewUtils.findView(adViews, R.id.closeImg);
        final ViewGroup nativeAdContainer = ViewUtils.findView(adViews, R.id.nativeAdContainer);

        // The close image is not among the views registered for interaction, so its tap reaches
        // dismiss instead of opening the ad.
        closeImg.setOnClickListener(v -> dismiss(v));

        title.setText(nativeAd.getAdTitle());
        desc.setText(nativeAd.getAdBody());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconImg);

        nativeAdMedia.setNativeAd(nativeAd);
        nativeAdCallToAction.setTypeface(FontCache.getRobotoMedium());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.Image adIcon = nativeAd.getAdIcon();

        if (adIcon != null) {
            // A missing icon leaves iconUrl unchanged, so renderTo stays a no-op.
            iconUrl = adIcon.getUrl();
        }

        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity takes effect only when the root is a FrameLayout or a subclass of it.
        params.gravity = Gravity.BOTTOM;
        adViews.addView(adChoicesView, params);
        // only these views react to clicks on the ad
        nativeAd.registerViewForInteraction(adViews, Arrays.asList(nativeAdContainer, desc, nativeAdMedia, iconImg, nativeAdCallToAction, title));
    }

    private void dismiss(View v) {
        // Only notifies the listener when one is set; the ad and its view stay until destroy runs.
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }
}
