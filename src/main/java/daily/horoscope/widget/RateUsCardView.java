/*
 * Shows a five-star rating card that loops a hint animation and turns a star tap into a rating
 * action. bindItem inflates the layout once. On later binds, inflateHeader cancels both animator
 * sets and drops the view references before initCard finds the views again, hides the hand, resets
 * stars two to five and starts playStarAnimation. Each pass fades the stars in one after another,
 * then slides the hand in. Its end fades the stars out, and star five's fade end starts the next
 * pass while animating is false. A tap dismisses fragment if set, then onStarClicked logs the
 * rating and opens either the store page or RateUsActivity.
 */
package daily.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.helpers.AnalyticsTracker;
import app.helpers.AppUtils;
import app.helpers.ViewUtils;

import com.util.log.AppLogger;

import daily.horoscope.rate.AnimatorEndListener;
import daily.horoscope.rate.RateAnimations;
import daily.horoscope.rate.RateUsActivity;
import daily.horoscope.rate.RateUsPrefs;

import datahelper.bean.AbsBean;

import horoscope.astrology.zodiac.daily.free.R;

public class RateUsCardView extends BaseCardView {
    private ImageView handImage;
    private ImageView solidStar1;
    private ImageView solidStar2;
    private ImageView solidStar3;
    private ImageView solidStar4;
    private ImageView solidStar5;
    private RelativeLayout starContainer;
    /**
     * Hand movement set of the current pass. It is replaced on each pass, and the old one is
     * cancelled with its listeners removed, so only one end listener can restart the loop.
     */
    AnimatorSet animatorSet;
    /**
     * Outer set that plays the four star fades and then animatorSet in order; inflateHeader
     * cancels it on rebind.
     */
    private AnimatorSet starAnimatorSet;
    private View view;
    /**
     * Checked before a pass is built and again in star five's fade-out listener; while it is
     * false, each finished pass starts another.
     */
    boolean animating = false;
    /**
     * When set, a star tap dismisses it and the events are logged under rate_us_guide instead of
     * main_card_click.
     */
    private DialogFragment fragment;


    public RateUsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindItem(AbsBean bean) {
        // The first bind adds the inflated view to this card. Later binds reuse it, so
        // inflateHeader runs before initCard to stop the old loop first.
        if (view == null) {
            inflateContent();
            initCard();
            addView(view);
        } else {
            inflateHeader();
            initCard();
        }
    }

    @Override
    protected void inflateContent() {
        view = inflater.inflate(R.layout.fragment_rate_us, this, false);
    }

    /**
     * Needs view to be inflated already. Each call gives all five stars new click listeners and
     * starts a new pass.
     */
    public void initCard() {
        handImage = ViewUtils.findView(view, R.id.img_hand);
        handImage.setVisibility(View.INVISIBLE);
        starContainer = ViewUtils.findView(view, R.id.rate_star_container);
        solidStar1 = ViewUtils.findView(view, R.id.solid_star_1);
        solidStar2 = ViewUtils.findView(view, R.id.solid_star_2);
        solidStar3 = ViewUtils.findView(view, R.id.solid_star_3);
        solidStar4 = ViewUtils.findView(view, R.id.solid_star_4);
        solidStar5 = ViewUtils.findView(view, R.id.solid_star_5);

        // Only the first star starts visible. Stars two to five are faded to zero over 1 ms so the
        // loop can fade them back in. Star five's restart listener from an earlier bind is dropped.
        solidStar2.animate().alpha(0.0f).setDuration(1).start();
        solidStar3.animate().alpha(0.0f).setDuration(1).start();
        solidStar4.animate().alpha(0.0f).setDuration(1).start();
        solidStar5.animate().alpha(0.0f).setDuration(1).setListener(null).start();

        solidStar1.setOnClickListener(new StarClickListener());
        solidStar2.setOnClickListener(new StarClickListener());
        solidStar3.setOnClickListener(new StarClickListener());
        solidStar4.setOnClickListener(new StarClickListener());
        solidStar5.setOnClickListener(new StarClickListener());
        playStarAnimation();
    }

    public void inflateHeader() {
        if (view != null) {
            // Listeners are removed before cancel because cancel calls onAnimationEnd, which would
            // otherwise fade the stars and queue another pass.
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                animatorSet = null;
            }
            if (starAnimatorSet != null) {
                starAnimatorSet.removeAllListeners();
                starAnimatorSet.cancel();
                starAnimatorSet = null;
            }

            // The hand and star fields are cleared here; initCard looks them up again from the
            // same view.
            handImage = null;
            solidStar1 = null;
            solidStar2 = null;
            solidStar3 = null;
            solidStar4 = null;
            solidStar5 = null;

        }
    }

    /**
     * Builds one pass: stars two to five fade in at 200 ms each, 800 ms in all, then the hand
     * moves, fades in and shrinks. Positions are read from the views when the pass is built, so a
     * pass built before layout starts from zero coordinates.
     */
    private void playStarAnimation() {
        if (!animating) {

            starAnimatorSet = new AnimatorSet();

            ObjectAnimator animatorStar2Alpha = ObjectAnimator
                    .ofFloat(solidStar2, "alpha", 0.0f, 1.0f);
            animatorStar2Alpha.setDuration(200);

            ObjectAnimator animatorStar3Alpha = ObjectAnimator
                    .ofFloat(solidStar3, "alpha", 0.0f, 1.0f);
            animatorStar3Alpha.setDuration(200);

            ObjectAnimator animatorStar4Alpha = ObjectAnimator
                    .ofFloat(solidStar4, "alpha", 0.0f, 1.0f);
            animatorStar4Alpha.setDuration(200);

            ObjectAnimator animatorStar5Alpha = ObjectAnimator
                    .ofFloat(solidStar5, "alpha", 0.0f, 1.0f);
            animatorStar5Alpha.setDuration(200);


            // Hand X goes from the container's right edge to the middle of star five; with right
            // at 600 and a star width of 80 it ends at 560.
            ObjectAnimator animatorX = RateAnimations.animateX(handImage,
                    starContainer.getRight(),
                    starContainer.getRight() - solidStar5.getWidth() / 2);
            // animatorAlpha drives Y, from one hand height below the container's bottom up to half
            // a star below its top, while botttomAnimator fades the hand from 0 to 1.
            ObjectAnimator animatorAlpha = RateAnimations.animateY(handImage,
                    starContainer.getBottom() + handImage.getHeight(),
                    starContainer.getTop() + solidStar5.getHeight() / 2);
            ObjectAnimator botttomAnimator = RateAnimations.animateAlpha(handImage, 0f, 1f);

            ObjectAnimator scalexAnimator = RateAnimations.animateScaleX(handImage, 1.0f, 0.8f);
            ObjectAnimator scaleyAnimator = RateAnimations.animateScaleY(handImage, 1.0f, 0.8f);
            // The hand shrinks from full size to 0.8 on both axes at once, alongside the move and
            // fade.
            final AnimatorSet setSxSy = new AnimatorSet();
            setSxSy.playTogether(scalexAnimator, scaleyAnimator);
            // The last pass's set is cancelled with its listeners removed first, so its old end
            // listener cannot restart the loop on top of this one, and each pass gets a new set.
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.play(animatorX).with(animatorAlpha).with(
                    botttomAnimator).with(setSxSy);

            // Once the hand has arrived it stays visible, and stars two to five fade out over 400
            // ms. Only star five's fade carries the restart, so the next pass begins when that
            // last fade ends.
            animatorSet.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    handImage.setVisibility(View.VISIBLE);
                    solidStar2.animate().alpha(0f).setDuration(400).start();
                    solidStar3.animate().alpha(0f).setDuration(400).start();
                    solidStar4.animate().alpha(0f).setDuration(400).start();
                    solidStar5.animate().alpha(0f).setDuration(400).setListener(new AnimatorEndListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (!animating) {
                                playStarAnimation();
                            }
                        }
                    }).start();
                }
            });
            // animatorSet plays as the final step, after star five has fully appeared.
            starAnimatorSet.playSequentially(animatorStar2Alpha, animatorStar3Alpha,
                    animatorStar4Alpha, animatorStar5Alpha, animatorSet);
            starAnimatorSet.start();
        }
    }

    /**
     * Each star gets its own instance; fragment is dismissed before the tap is handled.
     */
    class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (fragment != null) {
                fragment.dismiss();
            }
            onStarClicked(v);
        }
    }

    /**
     * Star five leads to the store page and the other stars to RateUsActivity. Both paths log the
     * number under rate_us and mark the app as rated.
     */
    private void onStarClicked(View v) {
        final Context context = v.getContext();
        int starNum;
        if (v.getId() == R.id.solid_star_5) {
            starNum = 5;
            Toast.makeText(context, R.string.slide_up_and_leave_your_comments, Toast.LENGTH_SHORT)
                    .show();
            // Opens the store page for this app's own package name.
            AppUtils.openUrl(context,
                    "market://details?id=" + context.getPackageName(), true);
            if (fragment == null) {
                AnalyticsTracker
                        .trackWithValue("main_card_click",
                                "category",
                                "rate_us_5");
                AppLogger.d("aa", "main_card_click5");
            } else {
                AnalyticsTracker
                        .trackWithValue("rate_us_guide", "sign",
                                "rate_us_5");
                AppLogger.d("aa", "rate_us_guide5");
            }
            AnalyticsTracker.trackWithValue("rate_us", "sign", starNum + "");
            AppLogger.d("aa", "rate_us");
        } else {
            // Maps the tapped star id to 1 to 4; an id not listed falls to 5 while still taking
            // the RateUsActivity path.
            switch (v.getId()) {
                case R.id.solid_star_1:
                    starNum = 1;
                    break;
                case R.id.solid_star_2:
                    starNum = 2;
                    break;
                case R.id.solid_star_3:
                    starNum = 3;
                    break;
                case R.id.solid_star_4:
                    starNum = 4;
                    break;
                default:
                    starNum = 5;
                    break;
            }
            if (fragment == null) {
                AnalyticsTracker
                        .trackWithValue("main_card_click", "category",
                                "rate_us_" + starNum);
                AppLogger.d("aa", "main_card_click" + starNum);
            } else {
                AnalyticsTracker
                        .trackWithValue("rate_us_guide", "sign",
                                "rate_us_" + starNum);
                AppLogger.d("aa", "rate_us_guide" + starNum);
            }
            AnalyticsTracker
                    .trackWithValue("rate_us", "sign", "" + starNum);
            AppLogger.d("aa", "rate_us" + starNum);
            // The number goes along in the rate_us_star extra; for example, tapping star three
            // starts RateUsActivity with 3.
            Intent intent = new Intent(context, RateUsActivity.class);
            intent.putExtra("rate_us_star", starNum);
            context.startActivity(intent);
        }
        // Runs on both paths, after the store page or RateUsActivity has been started.
        RateUsPrefs.setRated(true);
    }


}
