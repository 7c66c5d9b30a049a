/*
 * Offers three category labels (love, careers, health) that rise into view in a staggered
 * entrance. Once one is tapped, all three slide off screen, and then TarotActivity opens the third
 * step with the tapped label's text. onViewCreated binds the views and starts the entrance, and
 * one listener instance serves all three labels. firstEntry turns false on the first tap, and from
 * then on onResume puts the labels back at full opacity and their resting position, undoing the
 * slide-off when the user returns.
 */
package daily.horoscope.activity.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.ViewUtils;

import daily.horoscope.activity.TarotActivity;
import daily.horoscope.activity.base.BaseFragment;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * @see #newInstance
 */
public class TarotSecondFragment extends BaseFragment {
    private TextView loveView;
    private TextView careersView;
    private TextView healthView;
    private String value;
    private String type;
    /**
     * Stays true until a category is tapped, so onResume restores the labels only after a
     * slide-off has moved them.
     */
    private boolean firstEntry = true;
    private View rootView;

    public TarotSecondFragment() {
    }

    public static TarotSecondFragment newInstance(final String type, final String value) {
        final TarotSecondFragment fragment = new TarotSecondFragment();
        final Bundle args = new Bundle();
        args.putString("param1", type);
        args.putString("param2", value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("param1");
            value = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tarot_second, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final TarotActivity tarotActivity = (TarotActivity) getActivity();
        tarotActivity.setTitleViewText("");
        bindCategories();
    }

    private void bindCategories() {
        loveView = ViewUtils.findView(rootView, R.id.tv_love_tarot_second);
        careersView = ViewUtils.findView(rootView, R.id.tv_careers_tarot_second);
        healthView = ViewUtils.findView(rootView, R.id.tv_health_tarot_second);
        final CategoryClickListener categoryClickListener = new CategoryClickListener();
        loveView.setOnClickListener(categoryClickListener);
        careersView.setOnClickListener(categoryClickListener);
        healthView.setOnClickListener(categoryClickListener);
        playEntranceAnimations();
    }


    private void playEntranceAnimations() {
        // Each label starts 500 pixels low, overshoots 30 pixels above its place and settles at 0.
        final ObjectAnimator loveTranAnimator = ObjectAnimator.ofFloat(loveView, View
                .TRANSLATION_Y, 500f, -30f,
                                                                       0f);
        final ObjectAnimator careersTranAnimator = ObjectAnimator.ofFloat(careersView, View
                .TRANSLATION_Y, 500f, -30f, 0f);
        final ObjectAnimator healthTranAnimator = ObjectAnimator.ofFloat(healthView, View
                .TRANSLATION_Y, 500f, -30f, 0f);

        final ObjectAnimator loveAlphaAnimator = ObjectAnimator
                .ofFloat(loveView, View.ALPHA, 0f, 1f, 1f, 1f);
        final ObjectAnimator careersAlphaAnimator = ObjectAnimator
                .ofFloat(careersView, View.ALPHA, 0f, 1f, 1f, 1f);
        final ObjectAnimator healthAlphaAnimator = ObjectAnimator
                .ofFloat(healthView, View.ALPHA, 0f, 1f, 1f, 1f);

        // Scale grows from 0.7 past full size and settles at 1; careers' vertical axis and both of
        // health's axes overshoot to 1.2 instead of 1.1.
        final ObjectAnimator loveScaleXAnimator = ObjectAnimator
                .ofFloat(loveView, View.SCALE_X, 0.7f, 1.1f, 1f, 1f);
        final ObjectAnimator loveScaleYAnimator = ObjectAnimator
                .ofFloat(loveView, View.SCALE_Y, 0.7f, 1.1f, 1f, 1f);
        final ObjectAnimator careersScaleXAnimator = ObjectAnimator
                .ofFloat(careersView, View.SCALE_X, 0.7f, 1.1f, 1f, 1f);
        final ObjectAnimator careersScaleYAnimator = ObjectAnimator
                .ofFloat(careersView, View.SCALE_Y, 0.7f, 1.2f, 1f, 1f);
        final ObjectAnimator healthScaleXAnimator = ObjectAnimator
                .ofFloat(healthView, View.SCALE_X, 0.7f, 1.2f, 1f, 1f);
        final ObjectAnimator healthScaleYAnimator = ObjectAnimator
                .ofFloat(healthView, View.SCALE_Y, 0.7f, 1.2f, 1f, 1f);

        final AnimatorSet loveAlphaAnimatorSet = new AnimatorSet();
        loveAlphaAnimatorSet.play(loveAlphaAnimator).with(loveTranAnimator).with(loveScaleXAnimator).with(loveScaleYAnimator);
        loveAlphaAnimatorSet.setDuration(1000);
        // Each set is started right after it is built; the delays below, not the call order, set
        // the stagger.
        loveAlphaAnimatorSet.start();

        final AnimatorSet careersAlphaAnimatorSet = new AnimatorSet();
        careersAlphaAnimatorSet.setDuration(1000);
        careersAlphaAnimatorSet.play(careersAlphaAnimator).with(careersTranAnimator).with(careersScaleXAnimator).with(careersScaleYAnimator);
        // Start delays of 0, 100 and 200 ms stagger love, careers and health, each running 1000
        // ms.
        careersAlphaAnimatorSet.setStartDelay(100);
        careersAlphaAnimatorSet.start();

        final AnimatorSet healthAlphaAnimatorSet = new AnimatorSet();
        healthAlphaAnimatorSet.play(healthAlphaAnimator).with(healthTranAnimator).with(healthScaleXAnimator).with(healthScaleYAnimator);
        healthAlphaAnimatorSet.setDuration(1000);
        healthAlphaAnimatorSet.setStartDelay(200);
        healthAlphaAnimatorSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstEntry) {
            if (careersView != null && loveView != null && healthView != null) {
                careersView.setAlpha(1f);
                healthView.setAlpha(1f);
                loveView.setAlpha(1f);
                healthView.setTranslationY(0);
                loveView.setTranslationY(0);
                careersView.setTranslationY(0);
            }
        }

    }

    private class CategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Ignores taps once the fragment is detached.
            if (isAdded()) {
                // All three labels are disabled so a second tap cannot start another slide-off;
                // they are enabled again when it ends.
                careersView.setClickable(false);
                loveView.setClickable(false);
                healthView.setClickable(false);
                // From here on, onResume resets the labels, since the slide-off leaves them off
                // screen.
                firstEntry = false;
                navigateToCategory(v);
            }
        }
    }

    private void navigateToCategory(final View category) {
        // Uses the full display height so every label ends below the visible screen, whatever its
        // starting spot. Example: on a 1920-pixel display, each label moves 1920 pixels down in
        // 500 ms.
        final int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        final ObjectAnimator loveTranAnimator = ObjectAnimator.ofFloat(loveView, View
                .TRANSLATION_Y, 0,
                                                                       heightPixels);
        final ObjectAnimator careersTranAnimator = ObjectAnimator.ofFloat(careersView, View
                .TRANSLATION_Y, 0, heightPixels);
        final ObjectAnimator healthTranAnimator = ObjectAnimator.ofFloat(healthView, View
                .TRANSLATION_Y, 0, heightPixels);

        final AnimatorSet tranAnimatorSet = new AnimatorSet();
        tranAnimatorSet.play(loveTranAnimator).with(careersTranAnimator).with(healthTranAnimator);
        tranAnimatorSet.setDuration(500);
        tranAnimatorSet.start();
        // Added after start; the end event arrives later on the UI thread.
        tranAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Skips the hand-off if the fragment was detached during the slide, when
                // getActivity could be null.
                if (isAdded()) {
                    tranAnimatorSet.removeAllListeners();
                    tranAnimatorSet.cancel();
                    careersView.clearAnimation();
                    healthView.clearAnimation();
                    healthView.clearAnimation();
                    // Logs the tapped label's text in lower case; the cast requires every clicked
                    // view to be a TextView.
                    AnalyticsTracker.trackWithValue("tarot_select_category", "name", ((TextView) category).getText().toString().toLowerCase());
                    // Clickability is restored before leaving so the labels work again if the user
                    // comes back.
                    careersView.setClickable(true);
                    loveView.setClickable(true);
                    healthView.setClickable(true);
                    // The label's displayed text, not a fixed key, is passed on as the category.
                    TarotActivity.openThirdFragment(getActivity(),
                                                    ((TextView) category).getText().toString());
                    getActivity().overridePendingTransition(0, 0); // disable animation
                }
            }
        });
    }

}
