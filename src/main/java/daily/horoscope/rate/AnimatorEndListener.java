package daily.horoscope.rate;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks do nothing; subclasses override the ones they need.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {
}
