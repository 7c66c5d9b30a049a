/*
 * Hands HoroBackground Virgo's sky bitmap, two mountain layers and ripple placement; the base
 * class calls these overrides to build the animated window background.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import horoscope.astrology.zodiac.daily.free.R;

/**
 * Virgo's animated window background: its sky, mountains and ripples.
 */
public class HoroVirgoBackground extends HoroBackground {

    public HoroVirgoBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        // Uses the window background bitmap stored in the shared model at index 5.
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(5);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        setupMountains(new int[] {R.drawable.virgo_mountain_bg, R.drawable.virgo_mountain_ft}, -1);
        // The ripple offset is one third of screenWidth less radius, cut to an int; for example,
        // width 720 and radius 40 give 200.
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));
    }
}
