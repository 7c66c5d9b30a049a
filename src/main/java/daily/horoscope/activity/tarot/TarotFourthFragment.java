/*
 * Runs the whole tarot draw as a chain of animations on one screen. Twenty-five card backs are
 * dealt, shuffled and cut, then fanned on an arc. The user drags three of them into past, present
 * and future slots, then taps each slot in turn to flip it and open a result screen. The single
 * button's action depends on `phase`; each animation chain raises `phase` and re-enables the
 * button when it ends, so taps made while cards are moving are ignored. Every end listener checks
 * `isAdded()` so a chain stops once the fragment is detached.
 */
package daily.horoscope.activity.tarot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.AnalyticsTracker;
import app.helpers.DensityUtils;
import app.helpers.ViewUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import daily.horoscope.activity.TarotActivity;
import daily.horoscope.activity.base.BaseFragment;
import daily.horoscope.ads.AdInfo;
import daily.horoscope.ads.AdListenerAdapter;
import daily.horoscope.ads.Ads;
import daily.horoscope.bean.Tarot;
import daily.horoscope.network.TarotPicker;

import horoscope.astrology.zodiac.daily.free.App;
import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.Random;

public class TarotFourthFragment extends BaseFragment {

    /**
     * `phase` starts at 100 (shuffle) and only moves forward; `stage` starts at 0 and becomes 201,
     * 202 and then 200 as the three slots are revealed, and 200 stops any further slot pulsing.
     */
    private int phase = 100, stage;
    /**
     * Holds the 25 card views created in initViews; a card's index decides its spot on the fan,
     * and cards 0 and 1 are the ones moved in the cut.
     */
    private ArrayList<View> cardViews = new ArrayList<>();
    /**
     * The three slot images in past, present, future order; a slot counts as filled once its alpha
     * is exactly 1.0, which findUnselectedSlot relies on.
     */
    private ArrayList<View> selectedCards = new ArrayList<>();
    private View rootView;
    private TextView resultText, futureLabel, pastLabel, presentLabel, shuffleButton, playAgainButton, shareButton;
    private ImageView selectedCard1, selectedCard2, selectedCard3, tarotImage;
    private ViewGroup bottomContainer;
    private View selectedContainer;
    /**
     * Set in animateFirstCardsDown to 1.1 times the first card's height and shared by every step
     * of the cut chain.
     */
    private float cardOffset;
    /**
     * Only the most recent slot pulse is kept here; each startSlotPulse replaces it, a slot tap
     * cancels it, and clearImages stops it.
     */
    private AnimatorSet cardAnimator;
    /**
     * Each stays null until its slot is first tapped; once set, tapping that slot reopens the
     * stored result instead of drawing again.
     */
    private Tarot pastTarot, presentTarot, futureTarot;
    private String tarotType;
    private TarotPicker tarotDeck;
    /**
     * Becomes true when the selected cards are spread; from then on the ad callbacks keep the ad
     * container hidden.
     */
    private boolean adsLoaded;
    private String param2;
    private FrameLayout adsContainer;

    /**
     * Filled once in initViews from the activity's default display; every screen-relative position
     * below is computed from its width and height in pixels.
     */
    private DisplayMetrics screenMetrics;

    public TarotFourthFragment() {
    }

    /**
     * The two values travel in the argument bundle and are read back in onCreate, so they are
     * restored along with the fragment.
     */
    public static TarotFourthFragment newInstance(String type, String param2) {
        TarotFourthFragment fragment = new TarotFourthFragment();
        Bundle args = new Bundle();
        args.putString("tarot_type", type);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields are left null.
        if (getArguments() != null) {
            tarotType = getArguments().getString("tarot_type");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // The root is kept because initViews looks up all children through it after onViewCreated.
        rootView = inflater.inflate(R.layout.tarot_fourth, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TarotActivity) getActivity()).setTitleViewText("");
        ((TarotActivity) getActivity()).setFragmentTag("fragment_fourth");
        // Runs here rather than in onCreateView because it needs the inflated root and the
        // activity's window to measure the screen.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad container is looked up in initViews, so this assumes the view was created; ad
        // views are removed before the card images are released.
        adsContainer.removeAllViews();
        clearImages();
    }

    private void initViews() {
        FrameLayout imageContainer = ViewUtils.findView(rootView, R.id.image_container);
        shuffleButton = ViewUtils.findView(rootView, R.id.button_shuffle_tarot_fourth);
        tarotImage = ViewUtils.findView(rootView, R.id.image_tarot);
        selectedContainer = ViewUtils.findView(rootView, R.id.seleted_container);
        selectedCard1 = ViewUtils.findView(rootView, R.id.seleted_card_1);
        selectedCard2 = ViewUtils.findView(rootView, R.id.seleted_card_2);
        selectedCard3 = ViewUtils.findView(rootView, R.id.seleted_card_3);
        bottomContainer = ViewUtils.findView(rootView, R.id.bottom_container);
        resultText = ViewUtils.findView(rootView, R.id.text_tarot_fourth);
        futureLabel = ViewUtils.findView(rootView, R.id.tv_future);
        pastLabel = ViewUtils.findView(rootView, R.id.tv_past);
        presentLabel = ViewUtils.findView(rootView, R.id.tv_present);
        playAgainButton = ViewUtils.findView(rootView, R.id.play_again);
        shareButton = ViewUtils.findView(rootView, R.id.share_tarot_result);
        adsContainer = ViewUtils.findView(rootView, R.id.ads_container);

        selectedCards.add(selectedCard1);
        selectedCards.add(selectedCard2);
        selectedCards.add(selectedCard3);

        screenMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);


        shuffleButton.setOnClickListener(new ShuffleClickListener());
        // The button stays disabled until a deal animation finishes.
        shuffleButton.setClickable(false);

        // Stacks 25 card backs at the center of the container. Only the first four are visible, so
        // the pile looks thin until the shuffle shows them all. The static tarot image is hidden
        // once the second card is added.
        for (int i = 0; i < 25; i++) {
            ImageView v = new ImageView(getActivity());
            if (i == 1)
                tarotImage.setVisibility(View.GONE);
            if (i > 3)
                v.setVisibility(View.GONE);
            v.setImageResource(R.drawable.card_back_landscape);
            v.setBackgroundResource(R.drawable.card_back_landscape_low_bg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            cardViews.add(v);
            imageContainer.addView(v, lp);
            // Every card gets its own deal animator, and each one re-enables the button when it
            // ends.
            dealCard(v);
        }

    }


    private void dealCard(final ImageView v) {
        // Lifts the card 100dp upward over 400ms. The listener is added after start() but still
        // fires, because the animation ends on later frames.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", 0, -DensityUtils.dpToPx(100));
        animator.setDuration(400);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shuffleButton.setClickable(true);
            }
        });
    }

    private void startShuffle() {
        // Shows all 25 cards for the shuffle; the end listener hides all but the first four again.
        for (View v : cardViews)
            v.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        Random random = new Random();
        for (int i = 0; i < cardViews.size(); i++) {
            final ImageView v = (ImageView) cardViews.get(i);
            // Offsets are 0 to 349 px on each axis. When isMinus is false the offsets and spin are
            // negated, moving the card up and left.
            int x = random.nextInt(350);
            int y = random.nextInt(350);
            // Gives a spin of 300 to 900 degrees in steps of 100. For example, a random value of 2
            // gives (3 + 2) * 100 = 500.
            int rotateY = (7 - 4 + random.nextInt(7)) * 100;
            boolean isMinus = random.nextBoolean();
            // Makes the final angle a multiple of 180 so the card lands straight. For 500, 500 %
            // 180 = 140, so rotateBack = 40 and the card ends at 540; for 900 the remainder is 0,
            // so rotateBack = 180 and it ends at 1080.
            int rotateBack = (180 - rotateY % 180);
            if (!isMinus) {
                x = -x;
                y = -y;
                rotateY = -rotateY;
                rotateBack = -rotateBack;
            }
            // Caps only downward (positive) offsets at 200 px; for example, y = 300 becomes 200,
            // while negated offsets are never capped.
            if (y > 200)
                y = 200;
            // Start values are captured now, after the deal, so translationY is already about
            // -100dp and the return animation lands back there.
            float startX = v.getTranslationX();
            float startY = v.getTranslationY();
            ObjectAnimator translation1 = ObjectAnimator.ofFloat(v, "translationX", startX, startX + x);
            ObjectAnimator translation2 = ObjectAnimator.ofFloat(v, "translationY", startY, startY + y);
            ObjectAnimator rotation1 = ObjectAnimator.ofFloat(v, "rotation", 0, rotateY);
            AnimatorSet set1 = new AnimatorSet();
            set1.play(rotation1).with(translation2).with(translation1);
            set1.setDuration(1000);
            set1.start();
            final ObjectAnimator translation3 = ObjectAnimator.ofFloat(v, "translationX", startX + x, startX);
            final ObjectAnimator translation4 = ObjectAnimator.ofFloat(v, "translationY", startY + y, startY);
            final ObjectAnimator rotation3 = ObjectAnimator.ofFloat(v, "rotation", rotateY, rotateBack + rotateY);
            final AnimatorSet set2 = new AnimatorSet();
            // The set's 250ms duration applies to each child. The card slides back in 250ms and
            // then turns by rotateBack in another 250ms, after the 1000ms outward move.
            set2.play(translation4).with(translation3).before(rotation3);
            set2.setDuration(250);

            // Chains the return after the outward move; nothing starts it if the fragment was
            // detached meanwhile.
            set1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        v.clearAnimation();
                        set2.start();
                    }
                }
            });
            set2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // All 25 cards run this listener; the steps give the same result however many
                    // times they repeat, and the last one leaves phase at 101 with the button
                    // enabled.
                    if (isAdded()) {
                        v.clearAnimation();
                        for (int i = 0; i < cardViews.size(); i++) {
                            if (i > 3)
                                cardViews.get(i).setVisibility(View.GONE);
                        }
                        resultText.setVisibility(View.VISIBLE);
                        resultText.setText(R.string.tarot_4_text_cut);
                        shuffleButton.setText(R.string.cut);
                        phase = 101;
                        shuffleButton.setClickable(true);
                    }
                }
            });
        }
    }

    private void animateFirstCardsDown() {
        // Both cards rise by this offset; for a card 200 px tall the offset is 220 px.
        cardOffset = cardViews.get(0).getHeight() * 1.1f;
        for (int i = 0; i < 2; i++) {
            final ImageView v = (ImageView) cardViews.get(i);
            final float startY = v.getTranslationY();
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", startY, startY - cardOffset);
            animator.setDuration(300);
            animator.start();
            // Only card 1 continues the cut, because card 0 is moved back later by
            // animateSelectPrompt.
            if (i == 1)
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isAdded()) {
                            v.clearAnimation();
                            // Card 1 then moves from 220 px above its rest to 220 px below it over
                            // 600ms, and back to rest in 300ms.
                            animateCardUp(v, startY);
                        }
                    }
                });
        }
    }

    private void animateCardUp(final ImageView v, final float startY) {
        // Runs from cardOffset above the start to cardOffset below it; a larger translationY moves
        // the card down.
        ObjectAnimator upwardsAnim = ObjectAnimator.ofFloat(v, "translationY", startY - cardOffset, cardOffset + startY);
        upwardsAnim.setDuration(600);
        upwardsAnim.start();
        upwardsAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    v.clearAnimation();
                    animateCardDown(v, startY);
                }
            }
        });
    }

    private void animateCardDown(final ImageView v, final float startY) {
        ObjectAnimator downwardsAnim = ObjectAnimator.ofFloat(v, "translationY", startY + cardOffset, startY);
        downwardsAnim.setDuration(300);
        downwardsAnim.start();
        downwardsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    v.clearAnimation();
                    // Passes card 1's rest position; after the shuffle every card sits at the same
                    // translationY, so it also fits card 0.
                    animateSelectPrompt(startY);
                }
            }
        });
    }

    private void animateSelectPrompt(float y) {
        final View cardToSelect = cardViews.get(0);
        // Drops card 0 back from where animateFirstCardsDown left it, which ends the cut.
        ObjectAnimator animator = ObjectAnimator.ofFloat(cardToSelect, "translationY", y - cardOffset, y);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    cardToSelect.clearAnimation();
                    // Phase 102 makes the next button tap fan the cards out.
                    phase = 102;
                    shuffleButton.setClickable(true);
                    resultText.setText(R.string.tarot_4_text_select_before);
                    resultText.setVisibility(View.VISIBLE);
                    shuffleButton.setText(R.string.selected);
                }
            }
        });
    }

    private void spinCardsAway() {
        // The button and slot container stay hidden until fanning ends, so nothing can be tapped
        // mid-flight.
        shuffleButton.setVisibility(View.INVISIBLE);
        selectedContainer.setVisibility(View.INVISIBLE);
        for (int i = 0; i < cardViews.size(); i++) {
            final ImageView v = (ImageView) cardViews.get(i);
            // Turning each landscape back by 90 degrees stands it upright before it flies and fans
            // out.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0, 90);
            animator.setDuration(200);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        v.clearAnimation();
                        flyCardToCenter(v);
                    }
                }
            });
        }
    }

    private void flyCardToCenter(final ImageView v) {
        // For a 1080 px wide screen at density 3, xTarget = 540 - 120 = 420, so the card slides
        // 420 px left.
        final int xTarget = screenMetrics.widthPixels / 2 - DensityUtils.dpToPx(40);
        final int yTarget = screenMetrics.heightPixels / 2 - DensityUtils.dpToPx(130);

        // translationX starts from 0 because the deal and shuffle leave cards back at zero
        // horizontal translation.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v, "translationX", 0, -xTarget);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "translationY", v.getTranslationY(), -yTarget);

        AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator2).with(objectAnimator1);
        set.setDuration(600);
        set.start();

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    v.clearAnimation();
                    // The arc step starts from this corner position (-xTarget, -yTarget), so the
                    // same targets are passed along.
                    fanOutCard(v, xTarget, yTarget);
                }
            }
        });
    }

    // Places the card on an arc whose radius is 1.5 screen widths, angled by its distance from the middle card
    private void fanOutCard(final ImageView v, int xTarget, int yTarget) {
        // Each card's call shows every card, so all 25 are visible by the time the first one fans
        // out.
        for (View cardView : cardViews) {
            cardView.setVisibility(View.VISIBLE);
        }
        int radius = (int) (screenMetrics.widthPixels * 1.5);
        final int index = cardViews.indexOf(v);

        // The half-angle of the arc whose chord spans from -xTarget to +xTarget; with xTarget =
        // 420 and radius = 1620 it is asin(0.259), about 0.262 rad.
        double angle = Math.asin(xTarget * 1.0 / radius * 1.0);

        // cardViews.size() / 2 is integer division, 12 for 25 cards, so the middle card has index
        // 12 and each step is angle / 12.
        double preAngle = angle / (cardViews.size() / 2);

        if (index > cardViews.size() / 2)
            preAngle = -preAngle;

        // Index 0 gets +angle, index 12 gets 0 and index 24 gets -angle.
        double currentAngle = Math.abs(index - cardViews.size() / 2) * preAngle;

        // Index 0 gives x = 0 and stays at -xTarget, index 12 gives x = xTarget and lands at the
        // center, and index 24 ends at +xTarget.
        int x = xTarget - (int) (radius * Math.sin(currentAngle));
        // Zero at both ends and largest at the middle card, so the middle of the fan sits lowest.
        float y = (float) (radius * Math.cos(currentAngle) - radius * Math.cos(angle));

        if (index > cardViews.size() / 2)
            y = (float) (radius * Math.cos(currentAngle) - Math.cos(angle) * radius);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v, "translationX", -xTarget, x + -xTarget);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "translationY", -yTarget, y + -yTarget);
        // Tilt adds 180 times the angle in radians; with the example above, card 0 ends near 90 +
        // 47 = 137 degrees.
        ObjectAnimator animatorAngle = ObjectAnimator.ofFloat(v, "rotation", 90, 90 + 180 * (float) currentAngle);

        AnimatorSet set = new AnimatorSet();
        set.play(animatorAngle).with(animatorY).with(animatorX);
        set.setDuration(600);
        set.start();


        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    v.clearAnimation();
                    // Only the last card's end shows the prompt. All cards fan over the same
                    // 600ms, so the fan is complete by then.
                    if (index == cardViews.size() - 1) {
                        showSelectPrompt();
                    }
                }
            }
        });
    }

    private void showSelectPrompt() {
        selectedContainer.setVisibility(View.VISIBLE);
        resultText.setText(R.string.tarot_4_text_select);
        resultText.setVisibility(View.INVISIBLE);
        // Measured before any shift. If the text top plus 40dp is still above the container
        // bottom, the text is moved so its top sits 60dp above that bottom. For example, bottom
        // 900, top 700 and density 3 give a shift of 900 - 880 = 20 px.
        int bottom = selectedContainer.getBottom();
        int textBottom = resultText.getTop();

        if (DensityUtils.dpToPx(40) + textBottom < bottom) {
            resultText.setTranslationY(bottom - (textBottom + (float) DensityUtils.dpToPx(60)));
        }
        resultText.setVisibility(View.VISIBLE);
        Log.e("aa", textBottom + DensityUtils.dpToPx(50) + "  " + bottom);
        for (int i = 0; i < cardViews.size(); i++) {
            final ImageView v = (ImageView) cardViews.get(i);
            // Dragging becomes possible only from here, once the fan has settled.
            v.setOnTouchListener(new CardTouchListener());
            // Remember the fanned-out position so a released card can snap back
            v.setTag(new float[]{v.getLeft(), v.getTop(), v.getRight(), v.getBottom(), v.getRotation()});
        }

    }

    /**
     * Consumes every event so the card keeps receiving move and up events; the down event makes
     * the card upright and changes its background.
     */
    private class CardTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.drawable.card_tarot_bg_landscape);
                    v.setRotation(90);
                    break;
                case MotionEvent.ACTION_MOVE:
                    dragCard(v, event.getRawX(), event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    onCardReleased(v);
                    break;
            }
            return true;
        }
    }

    private boolean isNearPoint(int full, int partial) {
        // True when full lies strictly within 150 px of partial; for partial 500 that is 351 to
        // 649.
        return partial - 150 < full && full < partial + 150;
    }

    private void onCardReleased(View v) {
        int[] location = new int[2];
        // Compares the card's on-screen top-left corner with the next free slot's position shifted
        // 70dp right.
        v.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];
        // Slots fill strictly in order, so a card can only drop into the first unfilled slot; when
        // all are full, nothing is taken.
        int index = findUnselectedSlot();

        if (index != -1) {
            ImageView vSlot = (ImageView) selectedCards.get(index);
            location = new int[2];
            vSlot.getLocationOnScreen(location);
            int xSlot = location[0];
            int ySlot = location[1];

            if (isNearPoint(x, xSlot + DensityUtils.dpToPx(70)) && isNearPoint(y, ySlot)) {
                v.setVisibility(View.GONE);
                // Setting alpha to 1.0 marks the slot as filled for findUnselectedSlot.
                selectedCards.get(index).setAlpha(1.0f);
                // Filling the third slot ends the picking step.
                if (index == 2) {
                    slideSelectedUp();
                    resultText.setVisibility(View.GONE);
                }
            }
        }
        // Runs for every release, so a card not dropped on a slot snaps back to its fanned place.
        restoreCard(v);
    }

    private int findUnselectedSlot() {
        for (int i = 0; i < selectedCards.size(); i++) {
            View slot = selectedCards.get(i);
            // Exact comparison with 1.0, which matches only slots set by onCardReleased or
            // pulseSlot.
            if (slot.getAlpha() != 1.0f) {
                return i;
            }
        }
        return -1;
    }

    private void slideSelectedUp() {
        for (View cardView : cardViews) {
            cardView.setVisibility(View.GONE);
        }
        shuffleButton.setVisibility(View.VISIBLE);
        // Moves the container so its top ends 20dp below its parent's top. For a top of 1000 px at
        // density 3 that is -940 px.
        ObjectAnimator animation = ObjectAnimator.ofFloat(selectedContainer, "translationY", 0, -(selectedContainer.getTop() - DensityUtils.dpToPx(20)));
        // Stores a second offset, 80dp from the top (-760 in the same example), which
        // spreadSelectedCards reads as an int.
        selectedContainer.setTag(-(selectedContainer.getTop() - DensityUtils.dpToPx(80)));
        animation.setDuration(300);
        animation.start();
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    selectedContainer.clearAnimation();
                    resultText.setTranslationY(0);
                    resultText.setVisibility(View.VISIBLE);
                    resultText.setText(R.string.tarot_4_text_open);
                    pastLabel.setVisibility(View.VISIBLE);
                    presentLabel.setVisibility(View.VISIBLE);
                    futureLabel.setVisibility(View.VISIBLE);
                    selectedContainer.setBackgroundResource(0);
                    shuffleButton.setClickable(true);
                    shuffleButton.setText(R.string.open);
                    // Phase 103 makes the next button tap spread the three slots for opening.
                    phase = 103;
                    loadResultAd();
                }
            }
        });
    }

    private void loadResultAd() {
        // Requests a banner for the result area; the callbacks only hide it if the spread has
        // already begun when the answer arrives.
        Ads.showBannerAdWithListener(App.appContext, "tarotResult1", adsContainer,
                new AdListenerAdapter() {
                    @Override
                    public void onAdLoadFailed(AdInfo adInfo) {
                        super.onAdLoadFailed(adInfo);
                        if (adsLoaded)
                            adsContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded(AdInfo adInfo) {
                        super.onAdLoaded(adInfo);
                        if (adsLoaded)
                            adsContainer.setVisibility(View.GONE);
                    }
                });
    }

    private void spreadSelectedCards() {
        shuffleButton.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        // Set before the ad answers, so a banner that loads later stays hidden during the reveal.
        adsLoaded = true;
        adsContainer.setVisibility(View.GONE);
        // A new picker is created for each spread, and revealTarot draws from it.
        tarotDeck = new TarotPicker();
        final View first = selectedCards.get(0);
        final View second = selectedCards.get(1);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectedContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Read before the new layout params take effect, so it is the gap between slot 0 and slot
        // 1 in the current layout.
        int d = second.getLeft() - first.getLeft();
        selectedContainer.setLayoutParams(params);

        ObjectAnimator animatorScaleX2 = ObjectAnimator.ofFloat(selectedCards.get(1), "scaleX", 1f, 0.9f);
        ObjectAnimator animatorScaleY2 = ObjectAnimator.ofFloat(selectedCards.get(1), "scaleY", 1f, 0.9f);
        ObjectAnimator animatorScaleX3 = ObjectAnimator.ofFloat(selectedCards.get(2), "scaleX", 1f, 0.9f);
        ObjectAnimator animatorScaleY3 = ObjectAnimator.ofFloat(selectedCards.get(2), "scaleY", 1f, 0.9f);

        // Vertical drop for the past card and its label, derived from the screen height and the
        // offset stored by slideSelectedUp. For example, 1920 - 760 - 300 (card) - 60 (1.2 x a 50
        // px label) - 300 (100dp) = 500 px.
        int y = screenMetrics.heightPixels + (int) selectedContainer.getTag() - first.getHeight() - (int) (pastLabel.getHeight() * 1.2F) - DensityUtils.dpToPx(100);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(first, "translationY", 0, y);
        ObjectAnimator animatorYLabel = ObjectAnimator.ofFloat(pastLabel, "translationY", 0, y);
        // Slot 0 moves right by d and slot 1 moves left by d, so they swap places; the labels
        // follow their cards.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(first, "translationX", 0, d);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(second, "translationX", 0, -d);
        ObjectAnimator animatorXPast = ObjectAnimator.ofFloat(pastLabel, "translationX", 0, d);
        ObjectAnimator animatorXPresent = ObjectAnimator.ofFloat(presentLabel, "translationX", 0, -d);
        AnimatorSet set = new AnimatorSet();
        set.play(animatorX).with(animatorY).with(animatorX2).with(animatorYLabel).with(animatorXPast).with(animatorXPresent).with(animatorScaleX2).with(animatorScaleX3).with(animatorScaleY2).with(animatorScaleY3);
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    first.clearAnimation();
                    second.clearAnimation();
                    // Slots 1 and 2 are dimmed and stay shrunk to 0.9 until each one is revealed.
                    selectedCards.get(1).setAlpha(0.8f);
                    selectedCards.get(2).setAlpha(0.8f);
                    // Starts the reveal sequence with the past slot.
                    pulseSlot(0);
                }
            }
        });
    }

    private void pulseSlot(int index) {
        // Stage 200 means all three slots have been drawn, so no more pulsing starts.
        if (stage != 200) {
            final ImageView v = (ImageView) selectedCards.get(index);
            v.setAlpha(1.0f);
            startSlotPulse(v, index);
        }
    }

    private void startSlotPulse(final ImageView v, final int index) {
        // Pulses between full size and 0.9, one second per cycle, until cancelled.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.9f, 1f);
        animatorScaleX.setRepeatMode(ValueAnimator.RESTART);
        animatorScaleX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.9f, 1f);
        animatorScaleY.setRepeatMode(ValueAnimator.RESTART);
        animatorScaleY.setRepeatCount(ValueAnimator.INFINITE);
        cardAnimator = new AnimatorSet();
        cardAnimator.setDuration(1000);
        cardAnimator.play(animatorScaleX).with(animatorScaleY);
        // The pulse runs only while that slot has no card; the click listener below is attached
        // either way.
        switch (index) {
            case 0:
                if (pastTarot == null)
                    cardAnimator.start();
                break;
            case 1:
                if (presentTarot == null)
                    cardAnimator.start();
                break;
            case 2:
                if (futureTarot == null)
                    cardAnimator.start();
                break;
        }
        // A slot gets a click listener only here. Slot 1 can therefore only be tapped after slot
        // 0's first tap, and slot 2 only after slot 1's.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdded()) {
                    // All three slots are disabled on any tap to block repeat taps; onResume turns
                    // them back on.
                    selectedCards.get(0).setClickable(false);
                    selectedCards.get(1).setClickable(false);
                    selectedCards.get(2).setClickable(false);
                    // cardAnimator holds the latest pulse, which is the tapped slot's, because
                    // each reveal starts the next slot's pulse only after this tap.
                    if (cardAnimator.isStarted())
                        cardAnimator.cancel();
                    switch (index) {
                        case 0:
                            if (pastTarot == null) {
                                AnalyticsTracker.trackWithValue("tarot_result_show", tarotType.toLowerCase(), "past");
                                revealTarot(view, index);
                                stage = 201;
                                pulseSlot(1);
                            } else {
                                // A second tap on a revealed slot reopens its result, with no
                                // transition animation.
                                TarotActivity.openResultFragment(getActivity(), pastTarot, tarotType);
                                getActivity().overridePendingTransition(0, 0);
                            }
                            break;
                        case 1:
                            if (presentTarot == null) {
                                AnalyticsTracker.trackWithValue("tarot_result_show", tarotType.toLowerCase(), "present");
                                stage = 202;
                                // The next slot starts pulsing before this one flips; both
                                // animations then run together.
                                pulseSlot(2);
                                revealTarot(view, index);
                            } else {
                                TarotActivity.openResultFragment(getActivity(), presentTarot, tarotType);
                                getActivity().overridePendingTransition(0, 0);
                            }
                            break;
                        case 2:
                            if (futureTarot == null) {
                                AnalyticsTracker.trackWithValue("tarot_result_show", tarotType.toLowerCase(), "future");
                                // Stage 200 blocks further pulsing, and the play-again and share
                                // buttons appear.
                                stage = 200;
                                revealTarot(view, index);
                                showBottomButtons();
                            } else {
                                TarotActivity.openResultFragment(getActivity(), futureTarot, tarotType);
                                getActivity().overridePendingTransition(0, 0);
                            }
                            break;
                    }
                }
            }
        });
    }

    private void showBottomButtons() {
        bottomContainer.setVisibility(View.VISIBLE);
        playAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play again leaves through the activity's back handling.
                TarotFourthFragment.this.getActivity().onBackPressed();
                AnalyticsTracker.trackWithValue("tarot_click", "section_name", "again");
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackWithValue("tarot_click", "section_name", "share");
                // Opens the Facebook share dialog with a fixed link.
                ShareDialog shareDialog = new ShareDialog(TarotFourthFragment.this.getActivity());

                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("http://horoscope-share.example/horoshare/horoscopeshare.html"))
                        .build();
                shareDialog.show(linkContent);
            }
        });
    }

    private void revealTarot(final View v, final int index) {
        if (v instanceof ImageView) {
            final ImageView iv = ((ImageView) v);

            // Draws by slot index; if the picker returns null, the slot stays unrevealed and can
            // be tapped again.
            final Tarot tarot = tarotDeck.drawCard(getActivity(), index);

            if (tarot == null)
                return;
            switch (index) {
                case 0:
                    // A slot keeps its first card; if one is already stored, the new draw is
                    // discarded and nothing animates.
                    if (pastTarot == null)
                        pastTarot = tarot;
                    else
                        return;
                    break;
                case 1:
                    if (presentTarot == null)
                        presentTarot = tarot;
                    else
                        return;
                    break;
                case 2:
                    if (futureTarot == null)
                        futureTarot = tarot;
                    else
                        return;
                    break;
            }
            // Looks up the card face by name; 0 means no drawable was found, and the back stays
            // shown.
            final int drawableId = getDrawableId(tarot.getImageName());

            // Scale returns to 1 from wherever the pulse or spread left it while the card flips.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), 1f);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), 1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotationY", 0, 180);

            AnimatorSet set = new AnimatorSet();
            set.play(objectAnimator).with(animatorScaleX).with(animatorScaleY);
            set.setDuration(200);
            set.start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                boolean isHalfway = false;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    // Swap in the card face once the flip passes edge-on
                    if (!isHalfway && val > 90.0f) {
                        isHalfway = true;
                        if (drawableId != 0)
                            iv.setImageResource(drawableId);
                    }
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        v.clearAnimation();
                        // After the flip the result screen opens for this card; onResume
                        // re-enables the slots on return.
                        TarotActivity.openResultFragment(getActivity(), tarot, tarotType);
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the slot taps that a slot click disabled; initViews has run by this point
        // because it runs in onViewCreated.
        if (selectedCards.get(0) != null && selectedCards.get(1) != null && selectedCards.get(2) != null) {
            selectedCards.get(0).setClickable(true);
            selectedCards.get(1).setClickable(true);
            selectedCards.get(2).setClickable(true);
        }
    }

    private void restoreCard(View v) {
        float[] tag = (float[]) v.getTag();
        // Only cards tagged in showSelectPrompt carry the five-value array of left, top, right,
        // bottom and rotation.
        if (tag != null && tag.length == 5) {
            v.setBackgroundResource(R.drawable.card_back_landscape_low_bg);
            // layout() puts the card back at the fan bounds that dragging changed.
            v.layout((int) tag[0], (int) tag[1], (int) tag[2], (int) tag[3]);
            v.setRotation(tag[4]);
        }
    }

    private void dragCard(View v, float x, float y) {
        // layout() sets the card's untranslated bounds while its fan translation stays. The finger
        // position is therefore offset by an estimate of that translation, based on the card's
        // index.
        int xTarget = screenMetrics.widthPixels / 2 - tarotImage.getWidth();
        int yTarget = screenMetrics.heightPixels / 2 - DensityUtils.dpToPx(120);
        int i = cardViews.indexOf(v);
        int startX = -xTarget + i * ((screenMetrics.widthPixels - tarotImage.getWidth()) / cardViews.size());


        // Centers the card horizontally under the finger's raw x, minus the card's estimated
        // horizontal translation.
        int left = (int) (x - v.getWidth() / 2) - startX;
        // Adds yTarget to offset the upward fan translation, and places the card's center 40dp
        // above the finger.
        int top = yTarget + (int) (y - DensityUtils.dpToPx(40) - v.getHeight() / 2);
        v.layout(left, top, left + v.getWidth(), top + v.getHeight());
    }

    // Phases: 100 shuffle, 101 cut, 102 select, 103 open the selected cards
    private class ShuffleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each branch's animation listener re-enables the button when it finishes.
            if (phase == 100)
                startShuffle();
            else if (phase == 101) {
                resultText.setVisibility(View.INVISIBLE);
                animateFirstCardsDown();
            } else if (phase == 103)
                spreadSelectedCards();
            else if (phase == 102) {
                resultText.setVisibility(View.INVISIBLE);
                spinCardsAway();
            }
            // Disabled after every tap, so a second tap cannot restart a phase that is still
            // animating.
            v.setClickable(false);
        }
    }

    public int getDrawableId(String name) {
        Context c = getActivity();
        // Resolves a drawable by name in the app's own package, returning 0 if none exists; it
        // needs an attached activity.
        return getResources().getIdentifier(name, "drawable", c.getPackageName());
    }

    public void clearImages(){
        if(cardAnimator != null) {
            // Listeners are removed first because cancel() would otherwise fire their end
            // callbacks.
            cardAnimator.removeAllListeners();
            cardAnimator.cancel();
        }
        if(tarotDeck != null)
            tarotDeck = null;
        // Releases drawables from every card and slot by setting the image and background to
        // resource 0.
        for(View v : cardViews) {
            if(v != null) {
                ((ImageView)v).setImageResource(0);
                v.setBackgroundResource(0);
            }
        }
        for(View v : selectedCards) {
            if(v != null) {
                ((ImageView)v).setImageResource(0);
                v.setBackgroundResource(0);
            }
        }

    }

}
