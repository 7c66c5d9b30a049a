/*
 * Aquarius background: on top of the base's bitmap, ripples and moon, it adds two mountain layers
 * and a house whose alpha fades in while an inner light view pulses. The start, stop and release
 * methods extend the base versions with the house animators. A mountain-reset listener hides the
 * house whenever the base resets the mountains. All of this is set up from initAnimations, which
 * the base constructor calls.
 */
package daily.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.helpers.DensityUtils;
import app.helpers.ViewUtils;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

/**
 * Aquarius's background view with animations
 */

public class HoroAquariusBackground extends HoroBackground {

	/**
	 * Filled in initHouse. That runs inside the base constructor, before this class's field
	 * initializers, which is why initHouse creates the lists itself when they are null.
	 */
	private ArrayList<Animator> animators;
	private ArrayList<View> lightViews = new ArrayList<View>();

	private AnimatorSet animatorSet;
	private ObjectAnimator lightAnimator;
	private View houseView;

	public HoroAquariusBackground(Context context) {
		super(context);
	}

	public HoroAquariusBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoroAquariusBackground(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected Bitmap getHoroBgBitmap() {
		return HoroscopeAttrModel.INSTANCE
				.getWinBgBitmap(10);
	}

	@Override
	protected void initAnimations(AttributeSet attrs) {
		// Passing -1 keeps the base's default rippleX; rippleY is set to a third of the screen
		// width minus the ripple radius.
		setRippleLayout(-1, (int) (screenWidth / 3 - radius));
		setupMountains(new int[] { R.drawable.aquarius_mountain_bg,
				R.drawable.aquarius_mountain_ft }, -1);
		initHouse(getContext(), attrs);

		// Because stopAnimations resets the mountains, the house also vanishes whenever the
		// background is hidden.
		setMountainResettedListener(new OnMountainResetListener() {

			@Override
			public void onReset() {
				hideHouse();
			}
		});
	}

	@Override
	public void startAnimations() {
		super.startAnimations();

		// Both are null when shouldAnimate() was false.
		if (animatorSet != null && !animatorSet.isRunning()) {
			animatorSet.start();
		}

		if (lightAnimator != null && !lightAnimator.isRunning()) {
			lightAnimator.start();
		}
	}

	@Override
	public void stopAnimations() {
		super.stopAnimations();

		if (animatorSet != null && animatorSet.isRunning()) {
			// end jumps the animators to their final values rather than leaving them mid-frame.
			animatorSet.end();
		}

		if (lightAnimator != null && lightAnimator.isRunning()) {
			lightAnimator.end();
		}

		if (houseView != null) {
			// Resetting alpha to 0 lets the next startAnimations fade the house in from invisible
			// again.
			houseView.setAlpha(0);
		}
	}

	@Override
	public void release() {
		super.release();

		if (animatorSet != null) {
			animatorSet.cancel();
			lightAnimator.cancel();
		}
	}

	private void hideHouse() {
		if (houseView != null) {
			houseView.setAlpha(0);
		}
	}

	/**
	 * Init house object with animations
	 */
	private void initHouse(Context context, AttributeSet attrs) {
		if (!shouldAnimate()) {
			return;
		}

		if (animators == null) {
			animators = new ArrayList<Animator>();
		}

		if (lightViews == null) {
			lightViews = new ArrayList<View>();
		}

		houseView = LayoutInflater.from(context).inflate(
				R.layout.aquarius_house, null);

		if (houseView != null) {

			// The fade-in is started once here, during construction. startAnimations restarts it
			// only if it is not still running.
			lightAnimator = ObjectAnimator.ofFloat(houseView, "Alpha",
					new float[] { 0.0f, 1.0f });
			// With the default duration of 3000 ms, the fade waits 120 ms and then lasts 3000 ms.
			lightAnimator.setStartDelay(duration / 25);
			lightAnimator.setDuration(duration);
			lightAnimator.start();

			LayoutParams lp = new LayoutParams(
					DensityUtils.dpToPx(getContext(), 175),
					DensityUtils.dpToPx(getContext(), 168));

			// The house is anchored to the bottom right. For example, a screen height of 1920
			// gives a bottom margin of 1010 px and a right margin of 96 px.
			float bottomMargin = screenHeight / 2 + 50;
			float rightMargin = screenHeight / 20;

			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lp.setMargins(0, 0, (int) rightMargin, (int) bottomMargin);
			houseView.setLayoutParams(lp);
			addView(houseView);

			View lightView = ViewUtils.findView(houseView, R.id.light);
			if (lightView != null) {
				animatorSet = new AnimatorSet();
				animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
				
				lightViews.add(lightView);

				// With duration 3000, the light starts pulsing after 300 ms and cycles 1 → 0.2 → 1
				// every 2800 ms, forever.
				int niDelay = duration / 10;
				ObjectAnimator ni = ObjectAnimator.ofFloat(lightView, "Alpha",
						new float[] { 1.0f, 0.2f, 1.0f });
				ni.setRepeatCount(ValueAnimator.INFINITE);
				ni.setRepeatMode(ValueAnimator.RESTART);
				ni.setStartDelay(niDelay);
				ni.setDuration(duration - 200);
				animators.add(ni);
			}

			// The animators are built but not started here; startAnimations starts the set.
			animatorSet.playTogether(animators);
		}
	}
}
