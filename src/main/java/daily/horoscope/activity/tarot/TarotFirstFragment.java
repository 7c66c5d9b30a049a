/*
 * Shows a face-down card that pulses until tapped, then plays a reveal animation and asks
 * TarotActivity to open the second step. onViewCreated binds the three views once; onResume resets
 * their images, position and opacity and restarts the pulse, and onPause cancels the pulse and
 * drops both images, so each return to this screen starts from the same state. The tap listener is
 * set inside startPulseAnimation; it cancels the pulse and hands off to playRevealAnimation, whose
 * end listener does the navigation.
 */
package daily.horoscope.activity.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import daily.horoscope.activity.TarotActivity;
import daily.horoscope.activity.base.BaseFragment;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * @see #newInstance
 */
public class TarotFirstFragment extends BaseFragment {

    private ImageView tarotImage;
    private ImageView centerImage;
    private TextView tarotText;
    private String type;
    /**
     * Kept in a field so the tap handler and clearAnimations can cancel the running pulse; null
     * until the first resume.
     */
    private AnimatorSet pulseAnimator;
    private String category;
    private View rootView;

    public TarotFirstFragment() {
    }

    public static TarotFirstFragment newInstance(final String param1, final String param2) {
        final TarotFirstFragment fragment = new TarotFirstFragment();
        final Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("param1");
            category = getArguments().getString("param2");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearAnimations();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tarot_first, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The cast requires the host to be TarotActivity.
        final TarotActivity tarotActivity = (TarotActivity) getActivity();
        tarotActivity.setTitleViewText("");
        AnalyticsTracker.trackWithLabelOnly("tarot_show");
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reset when the views were never bound.
        if (tarotImage != null && centerImage != null && tarotText != null) {
            // The pictures were let go on pause.
            tarotImage.setImageResource(R.drawable.card_back_landscape);
            centerImage.setImageResource(R.drawable.tarot_glow);
            // Restores the clickability the tap handler turns off, so the card can be tapped again
            // after coming back.
            tarotImage.setClickable(true);
            // Undoes the end state of the reveal, which is left in place when it navigates away:
            // the card raised and faded, the glow and text lowered and faded.
            tarotImage.setTranslationY(0);
            tarotImage.setAlpha(1f);
            centerImage.setAlpha(1f);
            tarotText.setAlpha(1f);
            centerImage.setTranslationY(0);
            tarotText.setTranslationY(0);
            startPulseAnimation();
        }
    }

    private void startPulseAnimation() {
        // Each cycle scales 1 to 0.8 and back to 1, repeated forever, so the card shrinks and
        // regrows in place.
        final ObjectAnimator pulseXAnimator = ObjectAnimator.ofFloat(tarotImage, View.SCALE_X,
                                                                     1, 0.8f,
                                                                     1);
        pulseXAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseXAnimator.setRepeatCount(ValueAnimator.INFINITE);

        final ObjectAnimator pulseYAnimator = ObjectAnimator.ofFloat(tarotImage, View.SCALE_Y,
                                                                     1, 0.8f,
                                                                     1);
        pulseYAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator = new AnimatorSet();
        // The set hands its duration to both children, so each pulse cycle on both axes takes 2500
        // ms together.
        pulseAnimator.setDuration(2500);
        pulseAnimator.play(pulseXAnimator).with(pulseYAnimator);
        pulseAnimator.start();
        tarotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled first so a second tap during the reveal cannot start it again.
                v.setClickable(false);
                // Listeners are removed before cancel so nothing reacts to the cancel event.
                pulseAnimator.removeAllListeners();
                pulseAnimator.cancel();
                playRevealAnimation();
            }
        });
    }

    private void bindViews() {
        tarotImage = ViewUtils.findView(rootView, R.id.image_tarot_first);
        centerImage = ViewUtils.findView(rootView, R.id.iv_center);
        tarotText = ViewUtils.findView(rootView, R.id.text_tarot_1);
    }

    private void playRevealAnimation() {
        // Starts from the scale at which the pulse was cancelled, dips to 80% of it, then grows to
        // 1.5 while fading out. Example: cancelled at 0.9, the card goes 0.9, 0.72, 1.5.
        final ObjectAnimator scaleXAnimator = ObjectAnimator
                .ofFloat(tarotImage, View.SCALE_X, tarotImage.getScaleX(),
                         tarotImage.getScaleX() * 0.8f,
                         1.5f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator
                .ofFloat(tarotImage, View.SCALE_Y, tarotImage.getScaleY(),
                         tarotImage.getScaleX() * 0.8f,
                         1.5f);

        final ObjectAnimator alphaAnimator = ObjectAnimator
                .ofFloat(tarotImage, View.ALPHA, 1f, 0f);
        final ObjectAnimator translationYAnimator = ObjectAnimator
                .ofFloat(tarotImage, View.TRANSLATION_Y, 0f, 0, -400f);

        final ObjectAnimator translationYAnimator3 = ObjectAnimator
                .ofFloat(centerImage, View.TRANSLATION_Y, 0f, 400f);
        final ObjectAnimator translationYAnimator4 = ObjectAnimator
                .ofFloat(tarotText, View.TRANSLATION_Y, 0f, 400);

        final ObjectAnimator alphaAnimator3 = ObjectAnimator
                .ofFloat(centerImage, View.ALPHA, 1f, 1f, 0f);
        final ObjectAnimator alphaAnimator4 = ObjectAnimator
                .ofFloat(tarotText, View.ALPHA, 1f, 1f, 0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator).with(alphaAnimator3).with(alphaAnimator4).with(translationYAnimator)
                .with
                        (translationYAnimator3).with(translationYAnimator4);
        animatorSet.start();
        // Added after start; the end event still arrives later on the UI thread, after the
        // one-second run.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Skips navigation if the fragment was detached during the reveal, when
                // getActivity could be null.
                if (isAdded()) {
                    animatorSet.removeAllListeners();
                    TarotActivity.openSecondFragment(getActivity());
                    getActivity().overridePendingTransition(0, 0); // disable animation
                }
            }
        });
    }

    /**
     * Public, so callers outside can stop the pulse; onPause calls it too. Setting resource 0
     * empties both images, which onResume sets again.
     */
    public void clearAnimations() {
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }
        if (tarotImage != null && centerImage != null && tarotText != null) {
            tarotImage.clearAnimation();
            centerImage.clearAnimation();
            tarotText.clearAnimation();
            centerImage.setImageResource(0);
            tarotImage.setImageResource(0);
        }
    }
}
