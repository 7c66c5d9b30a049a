/*
 * Draws the libra scene: window background bitmap 6, a ripple layout, two trees that fade in one
 * after the other, an animated snow image and one mountain layer. initialize builds the trees and
 * treeSet, and readStyle adds the snow, both only when shouldAnimate() is true. treeSet, trees and
 * snow may therefore be null, and every later use checks for that. startAnimations runs treeSet
 * and starts the snow drawable's own animation. stopAnimations ends both and hides the trees, so
 * the next start replays the fade.
 */
package daily.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.helpers.DeviceInfo;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

public class HoroLibraBackground extends HoroBackground {

    private AnimatorSet treeSet;
    private ArrayList<Animator> treeAnimators;
    private ArrayList<ImageView> trees;
    private ImageView snow;

    public HoroLibraBackground(Context context) {
        super(context);
    }

    public HoroLibraBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroLibraBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(6);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));
        initialize(attrs);
        readStyle(attrs);
        setupMountains(new int[]{
                R.drawable.libra_mountain

        }, (int) (screenHeight - DeviceInfo.getPanelHeight(getContext()) + 100));
    }

    private void initialize(AttributeSet attrs) {
        ObjectAnimator animator;
        ImageView image;
        float margin;
        float top;
        String[] assets;
        RelativeLayout.LayoutParams params;

        if (shouldAnimate()) {
            if (treeAnimators == null) {
                treeAnimators = new ArrayList<Animator>();
            }

            if (trees == null) {
                trees = new ArrayList<ImageView>();
            }

            // The set-level accelerate interpolator is handed to each tree's fade when the set
            // runs.
            treeSet = new AnimatorSet();
            treeSet.setInterpolator(new AccelerateInterpolator());

            // Resource ids are stored as strings and parsed back with Integer.valueOf below. The
            // array order fixes the fade order, so the background tree comes first.
            assets = new String[]{

                    R.drawable.libra_tree_bg + "",
                    R.drawable.libra_tree_ft + ""
            };

            margin = screenWidth / 3;
            top = screenHeight / 2;


            // Both trees share one LayoutParams and so overlap at left margin screenWidth/3 and
            // top screenHeight/2 (360 and 960 at 1080 x 1920). The front tree is added later and
            // draws over the back one.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.setMargins((int) margin, (int) top, 0, 0);

            for (int i = 0; i < assets.length; i++) {
                image = new ImageView(getContext());
                // Each tree starts invisible, so nothing shows before its animator runs.
                image.setAlpha(0.0f);
                image.setLayoutParams(params);
                image.setBackgroundResource(Integer.valueOf(assets[i]));
                addView(image);
                trees.add(image);

                animator = ObjectAnimator.ofFloat(image, "Alpha", 0, 1);
                // The fades are staggered: i=0 waits 300 ms and i=1 waits duration/6 + 300. With
                // duration 6000 the delays are 300 and 1300 ms, and each fade lasts 2000 ms.
                animator.setStartDelay(duration / 6 * i + 300);
                animator.setDuration(duration / 3);

                treeAnimators.add(animator);
            }

            treeSet.playTogether(treeAnimators);
        }
    }

    private void readStyle(AttributeSet attrs) {
        float left;
        float top;
        RelativeLayout.LayoutParams params;
        if (shouldAnimate()) {
            left = screenWidth / 3;
            // The snow sits at left margin screenWidth/3 and top two fifths of the height, which
            // is 360 and 768 at 1080 x 1920. It is added after the trees, so it draws above them.
            top = screenHeight / 5 * 2;

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.setMargins((int) left, (int) top, 0, 0);

            snow = new ImageView(getContext());
            snow.setLayoutParams(params);
            snow.setImageResource(R.drawable.libra_snow);
            addView(snow);
        }
    }

    @Override
    public void startAnimations() {
        super.startAnimations();
        // libra_snow must load as an Animatable drawable, or this cast throws. treeSet and snow are
        // null when shouldAnimate() was false.
        if (treeSet != null && !treeSet.isRunning()) treeSet.start();
        if (snow != null) ((Animatable) snow.getDrawable()).start();
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
        if (treeSet != null && treeSet.isRunning()) treeSet.end();
        if (snow != null) ((Animatable) snow.getDrawable()).stop();

        // Alpha is reset to 0 because end() leaves the trees at 1. The loop condition also covers
        // a null list.
        for (int i = 0; trees != null && i < trees.size(); i++) trees.get(i).setAlpha(0.0f);
    }

    @Override
    public void release() {
        super.release();
        stopAnimations();
        // cancel() follows stopAnimations so that no pending start delay can later fire.
        if (treeSet != null) treeSet.cancel();
        if (snow != null) snow.setBackgroundDrawable(null);

    }
}
