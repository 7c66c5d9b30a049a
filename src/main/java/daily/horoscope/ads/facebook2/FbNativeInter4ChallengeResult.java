/*
 * Loads a Facebook native ad for a challenge-result screen, builds its view from a dedicated
 * layout once the SDK reports success, and slides the ad's parts up from the bottom of the screen.
 * loadAd starts the request, and its listener inflates the layout, lets bindViews fill title,
 * body, media, icon and call-to-action and register the view, then calls attachTo. The icon URL
 * saved during binding lets renderTo draw the same icon, circle-cropped, into an outside
 * ImageView. destroy releases the ad and clears the stored view, so getView returns null
 * afterwards.
 */
package daily.horoscope.ads.facebook2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.DeviceInfo;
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
import daily.horoscope.rate.AnimatorEndListener;
import daily.horoscope.widget.CircleCropTransformation;
import daily.horoscope.widget.SlideShineButton;

import de.hdodenhof.circleimageview.CircleImageView;

import horoscope.astrology.zodiac.daily.free.R;

public class FbNativeInter4ChallengeResult extends FbNativeAdBase implements ImageAdRenderer {
    private NativeAd nativeAd;
    private ViewGroup adView;
    /**
     * Set only by bindViews when the ad has an icon, so it stays null until a successful load and
     * renderTo does nothing before then.
     */
    private String iconUrl;

    @Override protected void loadAd(final Context context, final ViewGroup container) {
        super.loadAd(context, container);
        // Each call replaces the field. The listener reads this field rather than a local, so a
        // later destroy is seen by onAdLoaded.
        nativeAd = new NativeAd(context, adUnitId);
        nativeAd.setAdListener(new AdListener() {
            @Override public void onError(Ad ad, AdError error) {
                onAdError(ad, error);
            }

            // The layout is inflated without attaching, so attachTo(container) decides where it
            // goes. The nativeAd check skips binding when release() ran before this callback
            // arrived.
            @Override public void onAdLoaded(Ad ad) {
                adView = (ViewGroup) LayoutInflater.from(context)
                        .inflate(R.layout.ad_fb_native_inter_challenge_result, container, false);
                if (nativeAd != null) {
                    bindViews(nativeAd, adView, context);
                    attachTo(container);
                }
            }

            @Override public void onAdClicked(Ad ad) {
                FbNativeInter4ChallengeResult.this.onAdClicked(ad);
            }
        });
        // MediaCacheFlag.ALL asks the SDK to fetch icon and media before onAdLoaded fires, so
        // bindViews can show them at once.
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        AppLogger.e("ads", placementKey + " FbNativeInter4ChallengeResult AdsManager.getNativeFbId() = " + adUnitId);
    }

    @Override public View getView() {
        return adView;
    }

    /**
     * Does nothing for a null target or when no icon URL was captured; TextUtils.isEmpty covers
     * both null and empty strings.
     */
    @Override public void renderTo(ImageView imageView) {
        if (imageView != null && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(imageView.getContext())
                    .load(iconUrl)
                    .transform(new CircleCropTransformation(imageView.getContext()))
                    .into(imageView);
        }
    }

    @Override public void destroy() {
        super.destroy();
        // The ad is released while the field still holds it; nulling the field first would pass
        // null here.
        releaseAd(nativeAd);
        nativeAd    = null;
        adView = null;
    }

    private void bindViews(NativeAd nativeAd, ViewGroup adViews, final Context context) {
        final TextView title = ViewUtils.findView(adViews, R.id.nativeAdTitle);
        final TextView desc = ViewUtils.findView(adViews, R.id.nativeAdDesc);
        MediaView nativeAdMedia = adViews.findViewById(R.id.nativeAdMedia);
        final CircleImageView  iconImg = ViewUtils.findView(adViews, R.id.iconImg);
        SlideShineButton nativeAdCallToAction = ViewUtils.findView(adViews, R.id.nativeAdCallToAction);
        final ViewGroup nativeAdContainer = ViewUtils.findView(adViews, R.id.nativeAdContainer);
        title.setText(nativeAd.getAdTitle());
        desc.setText(nativeAd.getAdBody());

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), iconImg);
        nativeAdMedia.setNativeAd(nativeAd);
        nativeAdCallToAction.setTypeface(FontCache.getRobotoMedium());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // Read a second time only to keep its URL; a null icon leaves iconUrl unchanged.
        NativeAd.Image adIcon     = nativeAd.getAdIcon();
        // The AdChoices badge is added as the last child at wrap-content size, so it draws over
        // the root's other children.
        adViews.addView(adChoicesView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registering the whole root makes any tap inside it count as an ad click.
        nativeAd.registerViewForInteraction(adViews);

        if (adIcon != null) {
            iconUrl = adIcon.getUrl();
        }

        //init
        title.setVisibility(View.INVISIBLE);
        desc.setVisibility(View.INVISIBLE);
        nativeAdCallToAction.setVisibility(View.INVISIBLE);
        iconImg.setVisibility(View.INVISIBLE);
        // All five views start hidden so they never show at their laid-out spot before the slide
        // begins.
        nativeAdContainer.setVisibility(View.INVISIBLE);

        // once laid out, slide the ad views up from the bottom of the screen
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                // This runs inside the layout callback because getY holds the final position only
                // after layout. Each view travels from the screen's bottom edge to its own Y: on a
                // 1920 px screen, a title laid out at Y = 300 moves from 1920 to 300 in 800 ms.
                int screenHeight = DeviceInfo.getScreenHeight(context);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(title, View.Y, screenHeight, title.getY());
                anim1.setInterpolator(new AccelerateDecelerateInterpolator());
                anim1.setDuration(800);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(desc, View.Y, screenHeight, desc.getY());
                anim2.setInterpolator(new AccelerateDecelerateInterpolator());
                anim2.setDuration(800);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(nativeAdContainer, View.Y, screenHeight, nativeAdContainer.getY());
                anim3.setInterpolator(new AccelerateDecelerateInterpolator());
                anim3.setDuration(800);
                ObjectAnimator anim4 = ObjectAnimator.ofFloat(nativeAdCallToAction, View.Y, screenHeight, nativeAdCallToAction.getY());
                anim4.setInterpolator(new AccelerateDecelerateInterpolator());
                anim4.setDuration(800);
                ObjectAnimator anim5 = ObjectAnimator.ofFloat(iconImg, View.Y, screenHeight, iconImg.getY());
                anim5.setInterpolator(new AccelerateDecelerateInterpolator());
                anim5.setDuration(800);

                // The five animators start together with equal duration and easing, so the parts
                // rise as one block.
                animatorSet.play(anim1).with(anim2).with(anim3).with(anim4).with(anim5);
                animatorSet.addListener(new AnimatorEndListener() {
                    // The views become visible only when the set starts, by which time each sits
                    // at the bottom edge.
                    @Override public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        title.setVisibility(View.VISIBLE);
                        desc.setVisibility(View.VISIBLE);
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        nativeAdCallToAction.setVisibility(View.VISIBLE);
                        iconImg.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.start();
                // Removing the listener after the first pass keeps later layout passes from
                // restarting the slide.
                title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
