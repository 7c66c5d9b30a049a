/*
 * Supplies the content and app-install layouts for a challenge result ad card and adds a slide-in
 * entrance. After the base setup, onAdViewCreated hides five views: the title, description,
 * call-to-action button, icon and card container. A one-shot global layout listener then waits for
 * the first layout, so each view's final Y is known. The five views then slide together from a
 * start value to that Y over 800 ms and become visible as the animation begins.
 */
package daily.horoscope.ads.admob.card;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import app.helpers.DeviceInfo;
import app.helpers.ViewUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import daily.horoscope.ads.ImageAdRenderer;
import daily.horoscope.rate.AnimatorEndListener;
import daily.horoscope.widget.SlideShineButton;

import de.hdodenhof.circleimageview.CircleImageView;

import horoscope.astrology.zodiac.daily.free.R;

public class ChallengeResultCard extends BaseNativeAd implements ImageAdRenderer {

    @Override
    protected NativeContentAdView createContentAdView(Context context, ViewGroup parent) {
        // Each layout must contain a view with id root of the matching ad view type; that view is
        // returned, not the inflated top. The same holds for the install layout.
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_content_challenge_result, parent, false), R.id.root);
    }

    @Override
    protected NativeAppInstallAdView createInstallAdView(Context context, ViewGroup parent) {
        return ViewUtils.findView(LayoutInflater.from(context).inflate(R.layout.ad_admob_advanced_native_install_challenge_result, parent, false), R.id.root);
    }

    @Override
    protected boolean usesLayoutParams() {
        // Returns false. This card overrides none of the layout parameter builders.
        return false;
    }

    @Override
    protected void onAdViewCreated(final Context context, View adView) {
        // The base setup runs before the child views are looked up, hidden and animated.
        super.onAdViewCreated(context, adView);

        final TextView titleView = ViewUtils.findView(adView, R.id.nativeAdTitle);
        final SlideShineButton callToAction = ViewUtils.findView(adView, R.id.nativeAdCallToAction);
        final TextView subTitle = ViewUtils.findView(adView, R.id.nativeAdDesc);
        final CircleImageView icon = ViewUtils.findView(adView, R.id.iconImg);
        final ViewGroup adCardContainer = ViewUtils.findView(adView, R.id.adCardContainer);

        // hide all ad elements until the slide-in animation starts
        titleView.setVisibility(View.INVISIBLE);
        subTitle.setVisibility(View.INVISIBLE);
        callToAction.setVisibility(View.INVISIBLE);
        icon.setVisibility(View.INVISIBLE);
        adCardContainer.setVisibility(View.INVISIBLE);

        // Positions are read inside the layout callback because getY does not hold the laid-out
        // position until layout has happened.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DeviceInfo deviceInfo = null;
                // Every element starts at the value returned by getScreenHeight and ends at its
                // own laid-out Y, so all five travel upward into place.
                int screenWidth = deviceInfo.getScreenHeight(context);
                AnimatorSet animatorSet = new AnimatorSet();

                ObjectAnimator titleObjectAnimator = ObjectAnimator.ofFloat(titleView, View.Y, new float[]{screenWidth, titleView.getY()});
                titleObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                titleObjectAnimator.setDuration(800);

                ObjectAnimator subTitleObjectAnimator = ObjectAnimator.ofFloat(subTitle, View.Y, new float[]{screenWidth, subTitle.getY()});
                subTitleObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                subTitleObjectAnimator.setDuration(800);

                ObjectAnimator adCardAnimator = ObjectAnimator.ofFloat(adCardContainer, View.Y, new float[]{screenWidth, adCardContainer.getY()});
                adCardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                adCardAnimator.setDuration(800);

                ObjectAnimator callToActionAnimator = ObjectAnimator.ofFloat(callToAction, View.Y, new float[]{screenWidth, callToAction.getY()});
                callToActionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                callToActionAnimator.setDuration(800);

                ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(icon, View.Y, new float[]{screenWidth, icon.getY()});
                iconAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                iconAnimator.setDuration(800);

                // Chaining with play().with() starts all five animators at the same moment. They
                // share the same duration and interpolator, so they move as one block.
                animatorSet
                        .play(titleObjectAnimator)
                        .with(subTitleObjectAnimator)
                        .with(adCardAnimator)
                        .with(callToActionAnimator)
                        .with(iconAnimator);

                // Visibility is restored when the animation starts rather than when it ends, so
                // the views can be seen while they slide.
                animatorSet.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        titleView.setVisibility(View.VISIBLE);
                        subTitle.setVisibility(View.VISIBLE);
                        adCardContainer.setVisibility(View.VISIBLE);
                        callToAction.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.VISIBLE);
                    }
                });

                animatorSet.start();
                // Removing the listener after the first run keeps later layout passes from
                // restarting the animation.
                titleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
