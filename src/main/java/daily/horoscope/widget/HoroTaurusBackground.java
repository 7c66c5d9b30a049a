/*
 * Supplies Taurus's sky bitmap, mountain drawables and ripple placement to HoroBackground, which
 * calls these overrides to draw and animate the window background.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * Taurus's animated window background: its sky, mountains and ripples.
 */
public class HoroTaurusBackground extends HoroBackground {

    public HoroTaurusBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        // Takes the window background that the shared model holds at index 1.
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(1);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        setupMountains(new int[] {R.drawable.taurus_mountain_bg, R.drawable.taurus_mountain_ft}, -1);
        // Places the ripple at screenWidth / 3 minus radius, truncated to int; a 1440 width with
        // radius 80 gives 400.
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));
    }
}
