/*
 * Draws the scene used when no sign applies: window background bitmap 12 and two mountain layers.
 * It sets up no ripple layout and no animators of its own. Start and stop pass straight to the
 * base, and release stops animations after the base has released.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

public class HoroNoneBackground extends HoroBackground {

    public HoroNoneBackground(Context context) {
        super(context);
    }

    public HoroNoneBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroNoneBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(12);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        // The value is computed in integers as (int) screenHeight / 5 * 4, so a height of 1920
        // gives 384 * 4 = 1536.
        setupMountains(new int[]{
                R.drawable.zodiac_none_mountain_bg,
                R.drawable.zodiac_none_mountain_ft
        }, (int) screenHeight / 5 * 4);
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
