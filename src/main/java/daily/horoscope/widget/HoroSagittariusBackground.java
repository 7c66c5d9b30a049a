/*
 * Draws the sagittarius scene: window background bitmap 8, a line image that pulses in opacity
 * together with a static spot image, and two mountain layers. addLines builds both views and
 * lineSet, which holds a single repeating alpha animator. startAnimations and stopAnimations start
 * or end it only when its running state calls for it, and release cancels it and clears the views'
 * backgrounds. lineSet is created in initAnimations, so the other calls must come after it.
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

public class HoroSagittariusBackground extends HoroBackground {

    private AnimatorSet lineSet;
    private ArrayList<Animator> lineAnimators;
    private ArrayList<ImageView> lineViews;
    private ImageView lineImage, spotImage;


    public HoroSagittariusBackground(Context context) {
        super(context);
    }

    public HoroSagittariusBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroSagittariusBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(8);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        addLines();
        setupMountains(new int[]{
                R.drawable.sagittarius_mountain_bg,
                R.drawable.sagittarius_mountain_ft
        }, -1);
    }

    private void addLines() {
        float margin;
        float top;
        Animator animator;
        RelativeLayout.LayoutParams params;
        if (lineAnimators == null) {
            lineAnimators = new ArrayList<Animator>();
        }

        if (lineViews == null) {
            lineViews = new ArrayList<ImageView>();
        }

        // Both images share one LayoutParams: left-aligned with left margin screenWidth/4 - 50
        // (220 at 1080 px) and no top margin, so they overlap. The spot is added second and draws
        // over the line.
        margin = screenWidth / 4 - 50;
        top = screenHeight / 6;
        lineImage = new ImageView(getContext());
        spotImage = new ImageView(getContext());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.setMargins((int) margin, 0, 0, 0);
        lineImage.setLayoutParams(params);
        spotImage.setLayoutParams(params);
        lineImage.setImageResource(R.drawable.sagittarius_line);
        spotImage.setImageResource(R.drawable.sagittarius_spot);
        addView(lineImage);
        addView(spotImage);
        // lineViews holds both images but is read only in release.
        lineViews.add(spotImage);
        lineViews.add(lineImage);

        lineSet = new AnimatorSet();
        // Only the line fades, from 1 to 0.2 and back over 2500 ms after a first delay of 800 ms,
        // repeating forever. The spot stays fully opaque.
        animator = ObjectAnimator.ofFloat(lineImage, "Alpha", 1, 0.2f, 1);
        ((ValueAnimator) animator).setRepeatCount(ValueAnimator.INFINITE);
        ((ValueAnimator) animator).setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(800);
        animator.setDuration(2500);
        lineAnimators.add(animator);

        lineSet.playTogether(lineAnimators);

    }

    @Override
    public void startAnimations() {
        super.startAnimations();
        if (!lineSet.isRunning()) lineSet.start();
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
        // end() leaves the line at its end value of alpha 1 while stopped.
        if (lineSet.isRunning()) lineSet.end();
    }

    @Override
    public void release() {
        super.release();
        stopAnimations();
        lineSet.cancel();
        for (int i = 0; i < lineViews.size(); i++) lineViews.get(i).setBackgroundDrawable(null);
    }
}
