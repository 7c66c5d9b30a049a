/*
 * Static factories for pulse effects on the rating screen. Each builds an ObjectAnimator on one
 * view property with identical timing and returns it unstarted, so the caller must start it or add
 * it to an AnimatorSet.
 */
package daily.horoscope.rate;

import android.animation.ObjectAnimator;
import android.view.View;

public class RateAnimations {

    public static ObjectAnimator animateScaleY(View view, float fromValue, float toValue){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromValue, toValue);
        animator.setDuration(400);
        // One repeat in REVERSE mode plays from-to in 400 ms, then to-from in another 400 ms, so
        // the view ends where it began. For example, animateScaleY(v, 1f, 1.3f) grows to 1.3 and
        // is back at 1 after 800 ms.
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    public static ObjectAnimator animateScaleX(View view, float fromValue, float toValue){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_X, fromValue, toValue);
        animator.setDuration(400);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    public static ObjectAnimator animateAlpha(View view, float fromValue, float toValue){
        // This uses the property name rather than a Property constant, so ObjectAnimator locates
        // the view's setAlpha by name at runtime.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fromValue, toValue);
        animator.setDuration(400);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    public static ObjectAnimator animateY(View view, float fromValue, float toValue){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.Y, fromValue, toValue);
        animator.setDuration(400);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }

    public static ObjectAnimator animateX(View view, float fromValue, float toValue){
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.X, fromValue, toValue);
        animator.setDuration(400);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        return animator;
    }
}
