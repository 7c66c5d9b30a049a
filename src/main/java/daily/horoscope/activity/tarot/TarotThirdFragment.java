/*
 * Shows three face-down cards, a go button and a caption that fade in together, and the button
 * becomes clickable only once the fade ends. A tap turns the third card a quarter turn while the
 * other cards, the caption and the button fade out. It then replaces this fragment in the
 * activity's root container with TarotFourthFragment, shares the third card as the transition
 * element and adds the change to the back stack. The reading type from the arguments is passed on
 * to the next fragment.
 */
package daily.horoscope.activity.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.helpers.ViewUtils;

import daily.horoscope.activity.TarotActivity;
import daily.horoscope.activity.base.BaseFragment;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * @see #newInstance
 */
public class TarotThirdFragment extends BaseFragment {
    /**
     * Passed on to TarotFourthFragment as its type.
     */
    private String tarotType;
    private String value;
    private View thirdCard;
    private View secondCard;
    private View firstCard;
    private TextView goButton;
    private TextView cardText;
    private View rootView;

    public TarotThirdFragment() {
    }

    public static TarotThirdFragment newInstance(final String param1, final String param2) {
        final TarotThirdFragment fragment = new TarotThirdFragment();
        final Bundle args = new Bundle();
        args.putString("tarot_type", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tarotType = getArguments().getString("tarot_type");
            value = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tarot_third, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final TarotActivity tarotActivity = (TarotActivity) getActivity();
        tarotActivity.setTitleViewText("");
        setupViews();
    }

    private void setupViews() {
        // Found by the same id as goButton below, so the listener and the clickable flag act on
        // one view.
        final TextView tvGoTarotThird = ViewUtils.findView(rootView,
                                                                     R.id.tv_go_tarot_third);
        firstCard = ViewUtils.findView(rootView, R.id.image_tarot_1);
        secondCard = ViewUtils.findView(rootView, R.id.image_tarot_2);
        thirdCard = ViewUtils.findView(rootView, R.id.image_tarot_3);
        goButton = ViewUtils.findView(rootView, R.id.tv_go_tarot_third);
        cardText = ViewUtils.findView(rootView, R.id.tarot_3_text);
        tvGoTarotThird.setOnClickListener(new GoClickListener());
        // Disabled until the fade-in ends so a tap cannot start the reveal on half-visible cards.
        goButton.setClickable(false);
        fadeInCards();
    }

    private void fadeInCards() {
        final ObjectAnimator firstAlpha = ObjectAnimator.ofFloat(firstCard, View.ALPHA, 0f, 1f);
        final ObjectAnimator secondAlpha = ObjectAnimator.ofFloat(secondCard, View.ALPHA, 0f, 1f);
        final ObjectAnimator thirdAlpha = ObjectAnimator.ofFloat(thirdCard, View.ALPHA, 0f, 1f);
        final ObjectAnimator buttonAlpha = ObjectAnimator.ofFloat(goButton, View.ALPHA, 0f, 1f);
        final ObjectAnimator textAlpha = ObjectAnimator.ofFloat(cardText, View.ALPHA, 0f, 1f);
        final AnimatorSet alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.play(firstAlpha).with(secondAlpha).with(thirdAlpha).with(buttonAlpha).with(textAlpha);
        alphaAnimatorSet.setDuration(1000);
        // Added before start; it enables the button only if the fragment is still attached when
        // the fade ends.
        alphaAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                if (isAdded()) {
                    goButton.setClickable(true);
                }
            }
        });
        alphaAnimatorSet.start();
    }


    private void revealCards() {
        // Only the third card turns, from 0 to 90 degrees, ending sideways as the others fade.
        final ObjectAnimator thirdRotateAnimator = ObjectAnimator.ofFloat(thirdCard, View
                .ROTATION, 0, 90f);
        final ObjectAnimator secondAlphaAnimator = ObjectAnimator
                .ofFloat(secondCard, View.ALPHA, 1f, 0f);
        final ObjectAnimator firstAlphaAnimator = ObjectAnimator
                .ofFloat(firstCard, View.ALPHA, 1f, 0f);
        final ObjectAnimator textAlphaAnimator = ObjectAnimator
                .ofFloat(cardText, View.ALPHA, 1f, 0f);
        final ObjectAnimator buttonAlphaAnimator = ObjectAnimator
                .ofFloat(goButton, View.ALPHA, 1f, 0f);
        final AnimatorSet alphaAnimatorSet = new AnimatorSet();
        // All five animations share this 700 ms.
        alphaAnimatorSet.setDuration(700);
        alphaAnimatorSet.play(thirdRotateAnimator).with(secondAlphaAnimator).with(firstAlphaAnimator).with(buttonAlphaAnimator).with(textAlphaAnimator);
        alphaAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // Back may have removed this screen during the reveal.
                if (!isAdded()) {
                    return;
                }
                firstCard.clearAnimation();
                secondCard.clearAnimation();
                thirdCard.clearAnimation();
                // Names the third card with the tran_name string as the shared element.
                // commitAllowingStateLoss lets the replace go through even if state was saved
                // during the reveal, but then the change is not kept if that state is restored.
                getFragmentManager().beginTransaction()
                                    .addSharedElement(thirdCard, getString(R.string.tran_name))
                                    .replace(R.id.root_framelayout,
                                                              TarotFourthFragment
                                             .newInstance(tarotType,
                                                                           null))
                                    .addToBackStack(null).commitAllowingStateLoss();
            }
        });
        alphaAnimatorSet.start();
    }


    private class GoClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            // Disabled at once so a repeat tap cannot start a second reveal and replace.
            v.setClickable(false);
            revealCards();
        }
    }
}
