/*
 * Draws the leo scene: window background bitmap 4, a meteor that streaks diagonally, a windmill
 * house that fades in while its windmill turns, a ripple layout and two mountain layers. The
 * meteor's two translation animators live in meteorSet. createBgImage discards and rebuilds that
 * set each time startAnimations finds the windmill set idle. The house and windmill are built only
 * when shouldAnimate() is true, which is why windmillSet, houseAnimator and house may stay null. A
 * mountain-reset listener hides the house again.
 */
package daily.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.helpers.DeviceInfo;
import app.helpers.ViewUtils;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.Random;

public class HoroLeoBackground extends HoroBackground {

    private AnimatorSet windmillSet;
    private ObjectAnimator houseAnimator;
    private ArrayList<Animator> windmillAnimators;
    private ArrayList<View> windmillViews;
    private View house;

    private AnimatorSet meteorSet;
    private ArrayList<Animator> meteorAnimators;
    private ImageView meteor;
    /**
     * Multiplies the horizontal travel to give the meteor's vertical drop; see the trace in
     * createBgImage.
     */
    private float slope = 1.6122448f;
    // No initialisers: addMeteor() sets these from the base constructor, before initialisers run.
    private int startX, startY, maxX;

    /**
     * Source of the meteor's starting offsets, used once in addMeteor and again on every repeat of
     * the vertical animator.
     */
    private Random random;

    public HoroLeoBackground(Context context) {
        super(context);
    }

    public HoroLeoBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroLeoBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(4);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        // The meteor is added first, so as an earlier child it is drawn beneath the house that
        // initialize adds later.
        addMeteor();
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));
        initialize(attrs);
        // The second value equals the house's bottom margin plus 25 px.
        setupMountains(new int[]{
                R.drawable.leo_mountain_bg,
                R.drawable.leo_mountain_ft

        }, (int) (screenHeight - DeviceInfo.getPanelHeight(getContext()) + 100));
        setMountainResettedListener(new OnMountainResetListener() {
            @Override
            public void onReset() {
                buildRipples();
            }
        });
    }

    private void addMeteor() {
        if (meteorAnimators == null) {
            meteorAnimators = new ArrayList<Animator>();
        }

        meteor = new ImageView(getContext());
        meteor.setImageResource(R.drawable.meteor);
        random = new Random();
        // startX falls in [0, screenWidth/3) and startY in [0, screenHeight/3); at 1080 x 1920 the
        // maxima are 359 and 639. nextInt throws if a bound works out to 0, that is, a width or
        // height under 3 px.
        startX = random.nextInt((int) screenWidth / 3);
        startY = random.nextInt((int) screenHeight / 3);
        maxX = (int) screenWidth;
        addView(meteor);
        meteorSet = new AnimatorSet();
        createBgImage();
    }

    /**
     * Rebuilds the meteor motion. createMountainAnimator first cancels and drops the old set and
     * clears the list, so repeated calls never stack animators. X then runs from -startX to maxX,
     * and Y from startY down to slope * maxX.
     */
    private void createBgImage() {
        createMountainAnimator();
        // The set's 3500 ms duration and accelerate interpolator are passed to both children when
        // the set runs. X and Y therefore stay in step, and the path is a straight line that
        // speeds up.
        meteorSet.setDuration(3500).setInterpolator(new AccelerateInterpolator());
        // Example: with startX 200 at width 1080, translationX moves from -200 to 1080.
        ObjectAnimator animator = ObjectAnimator.ofFloat(meteor, "translationX", -startX, maxX);
        ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
        (animator).setRepeatMode(ValueAnimator.RESTART);
        meteorAnimators.add(animator);

        // The meteor falls slope * maxX along its way. With a width of 1080 that is 1741.
        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(meteor, "translationY", startY, (int) (slope * maxX));
        ((ValueAnimator) animator2).setRepeatCount(ValueAnimator.INFINITE);
        ((ValueAnimator) animator2).setRepeatMode(ValueAnimator.RESTART);
        // The listener acts only on repeats. X keeps the startX drawn once in addMeteor, so
        // between passes only the starting height changes.
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // each pass of the meteor starts at a new random height
                startY = random.nextInt((int) screenHeight / 3);
                ((ValueAnimator) animator2).setFloatValues(startY, (int) (slope * maxX));
            }
        });
        meteorAnimators.add(animator2);
        meteorSet.playTogether(meteorAnimators);
    }

    private void createMountainAnimator() {
        // Cancelling before replacing keeps a running set from moving the meteor after the set is
        // dropped.
        meteorSet.cancel();
        meteorSet = new AnimatorSet();
        meteorAnimators.clear();
    }

    private void buildRipples() {
        // Hides the house on mountain reset; house is null when shouldAnimate() was false or
        // inflation returned null. The next run of houseAnimator fades it in from 0 again.
        if (house != null) {
            house.setAlpha(0.0f);
        }
    }

    private void initialize(AttributeSet attrs) {
        float panelHeight;
        float marginBottom;
        if (shouldAnimate()) {
            if (windmillAnimators == null) {
                windmillAnimators = new ArrayList<Animator>();
            }

            if (windmillViews == null) {
                windmillViews = new ArrayList<View>();
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent ignores the XML root's layout params, which is why
            // rParams is set explicitly below.
            house = inflater.inflate(R.layout.windmill_house, null);

            if (house != null) {
                // Fades the house from 0 to 1 after duration/25, lasting duration; with duration
                // 5000 that is a 200 ms delay and a 5000 ms fade. It starts here at once, without
                // waiting for startAnimations.
                houseAnimator = ObjectAnimator.ofFloat(house, "Alpha", 0, 1);
                houseAnimator.setStartDelay(duration / 25);
                houseAnimator.setDuration(duration);

                houseAnimator.start();

                panelHeight = DeviceInfo.getPanelHeight(getContext());
                // The bottom margin is screenHeight - panelHeight + 75. With a 1920 px screen and
                // a 600 px panel it is 1395 px above the parent's bottom.
                marginBottom = screenHeight - panelHeight + 75.0f;

                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rParams.setMargins(0, 0, 0, (int) marginBottom);

                house.setLayoutParams(rParams);
                addView(house);

                View windmill = ViewUtils.findView(house, R.id.windmill);
                if (windmill != null) {
                    ObjectAnimator animator;
                    windmillSet = new AnimatorSet();
                    windmillSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    windmillViews.add(windmill);

                    // The windmill spins counter-clockwise (0 to -360 degrees) once per duration -
                    // 200 ms, starting after duration/10. With duration 5000 that is a 500 ms
                    // delay and 4800 ms turns, repeating forever. The set's accelerate-decelerate
                    // interpolator, handed to each child, eases every revolution in and out.
                    int offset = duration / 10;
                    animator = ObjectAnimator.ofFloat(windmill, "rotation", 0, -360);
                    ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
                    ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
                    animator.setStartDelay(offset);
                    animator.setDuration(duration - 200);
                    windmillAnimators.add(animator);
                }

                windmillSet.playTogether(windmillAnimators);

            }

        }
    }

    @Override
    public void startAnimations() {
        super.startAnimations();
        // windmillSet and houseAnimator are null when shouldAnimate() was false.
        if (windmillSet != null && !windmillSet.isRunning()) {
            windmillSet.start();
            // The meteor animators are rebuilt and started only when the windmill set was idle.
            createBgImage();
            meteorSet.start();
        }
        // houseAnimator does not repeat, so it is idle once its fade finishes, and each start
        // replays the fade from 0.
        if (houseAnimator != null && !houseAnimator.isRunning()) houseAnimator.start();
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
        // meteorSet is ended only together with windmillSet, mirroring how startAnimations starts
        // them.
        if (windmillSet != null && windmillSet.isRunning()) {
            windmillSet.end();
            meteorSet.end();
        }
        if (houseAnimator != null && houseAnimator.isRunning()) {
            // end() leaves the house at alpha 1, so alpha is reset to 0 straight after to keep it
            // hidden until the next fade.
            houseAnimator.end();
            if (house != null) {
                house.setAlpha(0.0f);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        stopAnimations();
        if (windmillSet != null) {
            windmillSet.cancel();
            houseAnimator.cancel();
        }
        // meteorSet is built in addMeteor whatever shouldAnimate() returns, so it is cancelled
        // without a null check.
        meteorSet.cancel();
    }
}
