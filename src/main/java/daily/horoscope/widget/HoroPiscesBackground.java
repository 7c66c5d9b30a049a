/*
 * Draws the pisces scene: window background bitmap 11, a ripple layout placed from the screen
 * width, and two mountain layers. It adds no animators of its own. Start, stop and release all
 * defer to the base class, and release here does not call stopAnimations itself.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

public class HoroPiscesBackground extends HoroBackground {

    public HoroPiscesBackground(Context context) {
        super(context);
    }

    public HoroPiscesBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoroPiscesBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap getHoroBgBitmap() {
        return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(11);
    }

    @Override
    protected void initAnimations(AttributeSet attrs) {
        // The ripple offset is screenWidth/3 - radius, for example 360 minus radius at 1080 px
        // wide.
        setRippleLayout(-1, (int) (screenWidth / 3 - radius));

        setupMountains(new int[]{

                R.drawable.pisces_mountain_bg,
                R.drawable.pisces_mountain_ft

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
    }
}
