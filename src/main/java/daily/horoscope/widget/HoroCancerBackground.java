/*
 * Cancer background: supplies its bitmap, two mountain layers and a UFO image whose drawable
 * animation starts and stops along with the base animations. No ripple layout is set, so this
 * background has no ripples and no moon. release also clears the UFO view's background.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

/**
 * Cancer's background view with animations
 */

public class HoroCancerBackground extends HoroBackground {

	private ImageView ufoView;

	public HoroCancerBackground(Context context) {
		super(context);
	}

	public HoroCancerBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoroCancerBackground(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected Bitmap getHoroBgBitmap() {
		return HoroscopeAttrModel.INSTANCE.getWinBgBitmap(3);
	}

	@Override
	protected void initAnimations(AttributeSet attrs) {
		setupMountains(new int[] { R.drawable.cancer_mountain_bg,
				R.drawable.cancer_mountain_ft }, -1);
		addUfoView();
	}

	private void addUfoView() {
		ufoView = new ImageView(getContext());

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The UFO is placed near the top right, a quarter of the screen height from the top and a
		// quarter of the screen width from the right.
		lp.setMargins(0, (int) screenHeight / 4, (int) screenWidth / 4, 0);

		ufoView.setLayoutParams(lp);
		ufoView.setImageResource(R.drawable.cancer_ufo);
		addView(ufoView);
	}

	@Override
	public void startAnimations() {
		super.startAnimations();
		
		// The cancer_ufo drawable must implement Animatable, or this cast throws.
		if(!((Animatable) ufoView.getDrawable()).isRunning() && ufoView != null){
			((Animatable) ufoView.getDrawable()).start();
		}
	}

	@Override
	public void stopAnimations() {
		super.stopAnimations();
		
		if(((Animatable) ufoView.getDrawable()).isRunning() && ufoView != null){
			((Animatable) ufoView.getDrawable()).stop();
		}
	}

	@Override
	public void release() {
		super.release();

		if (ufoView != null) {
			ufoView.setBackgroundDrawable(null);
		}
	}
}
