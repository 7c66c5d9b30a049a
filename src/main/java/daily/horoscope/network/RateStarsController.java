/*
 * Drives a five-star rating prompt. Stars two to five fade in one after another, then a hand image
 * slides up toward the fifth star, the extra stars fade out, and the cycle starts again. bindViews
 * must be called first: it looks up the views and starts the loop. pause, resume and
 * updateForFocus stop or restart the loop, and release or destroy drop the animators and views. A
 * tap on any star dismisses the optional dialog and logs analytics. Five stars open the store
 * page; fewer stars open the rating screen with the chosen count.
 */
package daily.horoscope.network;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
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

import horoscope.astrology.zodiac.daily.free.R;

public class RateStarsController {

    private View rootView;
    private DialogFragment dialog;

    private AnimatorSet mainAnimator;
    private ImageView handImage;
    private RelativeLayout starContainer;
    private ImageView star1, star2, star3, star4, star5;
    private StarClickListener clickListener;
    /**
     * pause clears this flag and resume sets it again; startAnimationLoop does nothing while it is
     * false.
     */
    public boolean active = true;

    public void bindViews(View rootView, DialogFragment dialog) {
        // release only acts when a root is already bound: it cancels the earlier binding's
        // animators and drops its views before the new views are looked up.
        this.release();
        this.rootView = rootView;
        handImage = ViewUtils.findView(rootView, R.id.img_hand);
        handImage.setVisibility(View.INVISIBLE);
        this.dialog = dialog;
        starContainer = ViewUtils.findView(rootView, R.id.rate_star_container);
        star1 = ViewUtils.findView(rootView, R.id.solid_star_1);
        star2 = ViewUtils.findView(rootView, R.id.solid_star_2);
        star3 = ViewUtils.findView(rootView, R.id.solid_star_3);
        star4 = ViewUtils.findView(rootView, R.id.solid_star_4);
        star5 = ViewUtils.findView(rootView, R.id.solid_star_5);
        // Stars two to five start invisible so the loop can fade them in, while star one stays
        // visible.
        star2.animate().alpha(0).setDuration(1).start();
        star3.animate().alpha(0).setDuration(1).start();
        star4.animate().alpha(0).setDuration(1).start();
        star5.animate().alpha(0).setDuration(1).start();
        clickListener = new StarClickListener();
        star1.setOnClickListener(clickListener);
        star2.setOnClickListener(clickListener);
        star3.setOnClickListener(clickListener);
        star4.setOnClickListener(clickListener);
        star5.setOnClickListener(clickListener);
        // The loop only starts if the controller is active and has not been destroyed.
        startAnimationLoop();
    }

    /**
     * Once this flag is set, no later pass starts, including the restart queued at the end of the
     * fade-out.
     */
    boolean destroyed = false;

    public void destroy() {
        destroyed = true;
        release();
        rootView = null;
    }

    public void pause() {
        // active is cleared first, so any restart reached through the loop's end listeners when
        // the animators are ended returns at once.
        active = false;
        if (mainAnimator != null && mainAnimator.isRunning()) {
            mainAnimator.end();
            mainAnimator.cancel();
            animatorSet.cancel();
        }
    }

    public void resume() {
        // star1 is null before bindViews and after release, so resume does nothing then.
        if (star1 != null) {
            // No loop exists yet, for example because startAnimationLoop returned early while the
            // controller was inactive, so a new loop is built.
            if (mainAnimator == null) {
                active = true;
                startAnimationLoop();
            }
            // The existing sequence is replayed only when none of it is running. If the branch
            // above just started a loop, that loop is running and this step is skipped.
            if (mainAnimator != null && !mainAnimator.isRunning() && !animatorSet.isRunning()) {
                active = true;
                mainAnimator.start();
            }
        }
    }

    public void release() {
        // release keeps rootView, so later calls still enter this block but find the animators
        // already null; only destroy clears rootView.
        if (rootView != null) {
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
                animatorSet = null;
            }
            if (mainAnimator != null) {
                mainAnimator.removeAllListeners();
                mainAnimator.cancel();
                mainAnimator = null;
            }
            handImage = null;
            star1 = null;
            star2 = null;
            star3 = null;
            star4 = null;
            star5 = null;
            clickListener = null;
        }
    }

    AnimatorSet animatorSet;

    private void startAnimationLoop() {
        if (destroyed || !active){
            return;
        }
        mainAnimator = new AnimatorSet();
        ObjectAnimator alphaStar2 = ObjectAnimator.ofFloat(star2, "alpha", 0f, 1f);
        alphaStar2.setDuration(200);
        ObjectAnimator alphaStar3 = ObjectAnimator.ofFloat(star3, "alpha", 0f, 1f);
        alphaStar3.setDuration(200);
        ObjectAnimator alphaStar4 = ObjectAnimator.ofFloat(star4, "alpha", 0f, 1f);
        alphaStar4.setDuration(200);
        ObjectAnimator alphaStar5 = ObjectAnimator.ofFloat(star5, "alpha", 0f, 1f);
        alphaStar5.setDuration(200);
        // The hand moves left from the container's right edge by half of star5's width. For
        // example, with right = 600 and a width of 80 it goes from 600 to 560.
        ObjectAnimator x = RateAnimations.animateX(handImage, starContainer.getRight(), starContainer.getRight() - star5.getWidth() / 2);
        // The hand rises from one hand height below the container's bottom to half a star height
        // below its top. These values come from laid-out views, so they are zero before layout.
        ObjectAnimator y = RateAnimations.animateY(handImage, starContainer.getBottom() + handImage.getHeight(), starContainer.getTop() + star5.getHeight() / 2);
        ObjectAnimator a = RateAnimations.animateAlpha(handImage, 0, 1);
        AnimatorSet scale = new AnimatorSet();
        scale.playTogether(RateAnimations.animateScaleX(handImage, 1f, 0.8f), RateAnimations.animateScaleY(handImage, 1f, 0.8f));
        // The last pass's set loses its listener so that each pass schedules only one restart, and
        // each pass gets a new set.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.play(x).with(y).with(a).with(scale);
        animatorSet.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Stars two to five fade out over 400 ms, which returns the row to its starting
                // state before the next pass.
                star2.animate().alpha(0).setDuration(400).start();
                star3.animate().alpha(0).setDuration(400).start();
                star4.animate().alpha(0).setDuration(400).start();
                star5.animate().alpha(0).setDuration(400).setListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only star5's fade carries this listener, so each pass schedules one
                        // restart, and startAnimationLoop still checks active.
                        if (!destroyed){
                            startAnimationLoop();
                        }
                    }
                }).start();
            }
        });
        // Four fades of 200 ms each run one after another, 800 ms in total, before the hand set
        // plays.
        mainAnimator.playSequentially(alphaStar2, alphaStar3, alphaStar4, alphaStar5, animatorSet);
        mainAnimator.start();
    }

    public void updateForFocus() {
        if (star1 != null) {
            if (star1.hasWindowFocus()) {
                resume();
            } else {
                pause();
            }
        }
    }

    /**
     * One instance serves all five stars, and it dismisses any dialog before the tap is handled.
     */
    class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            onStarClicked(v);
        }
    }

    private void onStarClicked(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // Five stars go to the store listing instead of the in-app rating screen.
        if (id == R.id.solid_star_5) {
            Toast.makeText(context, R.string.slide_up_and_leave_your_comments, Toast.LENGTH_SHORT).show();
            AppUtils.openUrl(context, "market://details?id=" + context.getPackageName(), true);
            // When no dialog was passed to bindViews, the tap is logged as main_card_click;
            // otherwise it is logged as rate_us_guide. The dialog field is kept after dismiss, so
            // this check still sees the dialog.
            if (dialog == null) {
                AnalyticsTracker.trackWithValue("main_card_click", "category", "rate_us_" + 5);
                AppLogger.d("aa", "main_card_click" + 5);
            } else {
                AnalyticsTracker.trackWithValue("rate_us_guide", "sign", "rate_us_" + 5);
                AppLogger.d("aa", "rate_us_guide" + 5);
            }
            AnalyticsTracker.trackWithValue("rate_us", "sign", "" + 5);
            AppLogger.d("aa", "rate_us");
        } else {
            int value;
            switch (id) {
                case R.id.solid_star_1: value = 1; break;
                case R.id.solid_star_2: value = 2; break;
                case R.id.solid_star_3: value = 3; break;
                case R.id.solid_star_4: value = 4; break;
                // Unknown ids fall back to 5, but star five itself is handled by the branch above.
                default: value = 5;
            }
            if (dialog == null) {
                AnalyticsTracker.trackWithValue("main_card_click", "category", "rate_us_" + value);
                AppLogger.d("aa", "main_card_click" + value);
            } else {
                AnalyticsTracker.trackWithValue("rate_us_guide", "sign", "rate_us_" + value);
                AppLogger.d("aa", "rate_us_guide" + value);
            }
            AnalyticsTracker.trackWithValue("rate_us", "sign", "" + value);
            AppLogger.d("aa", "rate_us" + value);
            // The chosen count, from 1 to 4 here, is passed to RateUsActivity as the rate_us_star
            // extra.
            Intent intent = new Intent(context, RateUsActivity.class);
            intent.putExtra("rate_us_star", value);
            context.startActivity(intent);
        }
        // Every tap marks the prompt as rated, whatever star was chosen.
        RateUsPrefs.setRated(true);
    }
}
