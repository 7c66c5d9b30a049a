/*
 * Gives the shared HoroBackground Scorpio's own picture, mountains and ripple position. The base
 * calls getHoroBgBitmap for the sky and initAnimations to set up the layers.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * Scorpio's animated window background: its sky, mountains and ripples.
 */
public class HoroScorpioBackground extends HoroBackground {

    public HoroScorpioBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        // Reads the window background kept by the shared model, under index 7.
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(7);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        setupMountains(new int[] {R.drawable.scorpio_mountain_bg, R.drawable.scorpio_mountain_ft}, -1);
        // The ripple offset is screenWidth / 3 minus radius, cast to int; for example, width 1080
        // and radius 60 give 300.
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));
    }
}
