/*
 * Sets up the capricorn scene on top of the base background. It supplies window background bitmap
 * 9 and, when the base asks for animations, places the ripple layout and three mountain layers. It
 * adds no animators of its own: start and stop pass straight through, and release stops animations
 * after the base has released.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

public class HoroCapricornBackground extends HoroBackground {

    public HoroCapricornBackground(Context context) {
        super(context);
    }

    public HoroCapricornBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroCapricornBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(9);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        // The ripple offset is derived from the width. At 1080 px wide it is 360 minus radius.
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));

        setupMountains(new int[]{
                R.drawable.capricorn_mountain_bg,
                R.drawable.capricorn_mountain_md,
                R.drawable.capricorn_mountain_ft
        }, -1);
    }

    @Override
    public void startAnimations() {
        super.startAnimations();
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();
    }

    @Override
    public void release() {
        super.release();
        stopAnimations();
    }
}
