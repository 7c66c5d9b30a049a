/*
 * Aries background: supplies its window background bitmap and a two-layer mountain pair, and
 * positions the ripples a third of the screen width minus the radius from the top. The lifecycle
 * overrides only delegate to the base class.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * Aries's background view with animations
 */

public class HoroAriesBackground extends HoroBackground {

	public HoroAriesBackground(Context context) {
		super(context);
	}

	public HoroAriesBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoroAriesBackground(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected Bitmap getHoroBgBitmap() {
		return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(0);
	}

	@Override
	protected void initAnimations(AttributeSet attrs) {
		setupMountains(new int[] { R.drawable.aries_mountain_bg,
				R.drawable.aries_mountain_ft }, -1);
		// Mountains are set up before the ripples here, so the mountain views sit below the ripple
		// and moon views in drawing order.
		setRippleLayout(-1, (int) (screenWidth / 3 - radius));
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
