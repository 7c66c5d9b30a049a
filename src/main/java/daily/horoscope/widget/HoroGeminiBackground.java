/*
 * Draws the gemini scene: window background bitmap 2, two mountain layers and three twinkling
 * stars. addStars builds each star as an ImageView placed by screen fractions and pairs it with an
 * endlessly repeating alpha animator. starAnimators and starViews collect these, and starSet plays
 * the animators together. startAnimations and stopAnimations act only when the set's running state
 * calls for it, so repeated calls do nothing, and release cancels the set. starSet is created in
 * initAnimations, so start, stop and release must come after it.
 */
package daily.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class HoroGeminiBackground extends HoroBackground {

    private AnimatorSet starSet;
    private ArrayList<Animator> starAnimators;
    private ArrayList<ImageView> starViews;

    public HoroGeminiBackground(Context context) {
        super(context);
    }

    public HoroGeminiBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroGeminiBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(2);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        setupMountains(new int[]{
                R.drawable.gemini_mountain_bg,
                R.drawable.gemini_mountain_ft
        }, -1);

        addStars();
    }

    /**
     * The lists are created only when null, so a second call appends to the existing lists rather
     * than replacing them.
     */
    private void addStars() {
        float margin;
        Animator animator;
        ImageView image;
        RelativeLayout.LayoutParams params;
        if (starAnimators == null) {
            starAnimators = new ArrayList<Animator>();
        }

        if (starViews == null) {
            starViews = new ArrayList<ImageView>();
        }

        // Star 1 is aligned to the parent's right edge, with right margin screenWidth/4 - 50 and
        // top margin screenHeight/6. At 1080 x 1920 these are 220 and 320 px.
        margin = screenWidth / 4 - 50;
        image = new ImageView(getContext());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, (int) screenHeight / 6, (int) margin, 0);
        image.setLayoutParams(params);
        image.setImageResource(R.drawable.gemini_star);
        addView(image);
        starSet = new AnimatorSet();
        // Fades from full opacity to 0.2 and back over 2500 ms. The 800 ms delay applies before
        // the first run; after that, RESTART repeats the 1 to 0.2 to 1 cycle forever.
        animator = ObjectAnimator.ofFloat(image, "Alpha", 1, 0.2f, 1);
        ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
        ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(800);
        animator.setDuration(2500);
        starAnimators.add(animator);
        starViews.add(image);


        image = new ImageView(getContext());
        // Star 2 is fixed at 20 x 20 px, 100 px left of centre and 50 px below star 1's top. At
        // 1080 x 1920 its left margin is 440 and its top is 370. It pulses in a dimmer range, 0.8
        // to 0.3.
        params = new RelativeLayout.LayoutParams(20, 20);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.setMargins((int) screenWidth / 2 - 100, (int) screenHeight / 6 + 50, 0, 0);
        image.setLayoutParams(params);
        image.setImageResource(R.drawable.gemini_star);
        addView(image);
        starSet = new AnimatorSet();
        animator = ObjectAnimator.ofFloat(image, "Alpha", 0.8f, 0.3f, 0.8f);
        ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
        ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(600);
        animator.setDuration(3000);
        starAnimators.add(animator);
        starViews.add(image);


        image = new ImageView(getContext());
        // Star 3 is 48 x 48 px, 30 px right of centre and 80 px below star 1's top (570 and 400 at
        // 1080 x 1920). It pulses fastest, at 1500 ms.
        params = new RelativeLayout.LayoutParams(48, 48);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.setMargins((int) screenWidth / 2 + 30, (int) screenHeight / 6 + 80, 0, 0);
        image.setLayoutParams(params);
        image.setImageResource(R.drawable.gemini_star);
        addView(image);
        starSet = new AnimatorSet();
        animator = ObjectAnimator.ofFloat(image, "Alpha", 1, 0.2f, 1);
        ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
        ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(600);
        animator.setDuration(1500);
        starAnimators.add(animator);
        starViews.add(image);


        // Only the AnimatorSet created last is kept. All three animators in starAnimators join it
        // and start together, each after its own delay.
        starSet.playTogether(starAnimators);
    }

    @Override
    public void startAnimations() {
        super.startAnimations();
        if (!starSet.isRunning()) starSet.start();
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
        // end() rather than cancel() jumps each star to its animator's end value, so stopped stars
        // show at alpha 1 or 0.8.
        if (starSet.isRunning()) starSet.end();
    }

    @Override
    public void release() {
        super.release();
        stopAnimations();
        starSet.cancel();

        for (int i = 0; i < starViews.size(); i++) starViews.get(i).setBackgroundDrawable(null);
    }
}
