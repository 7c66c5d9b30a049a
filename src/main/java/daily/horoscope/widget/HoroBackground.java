/*
 * Base animated zodiac background. The constructor adds a full-size background bitmap, reads
 * ripple style attributes, and then lets a subclass's initAnimations add mountains (which rise and
 * fade in) and ripple circles with a moon (which grow and fade in an endless loop). setAlpha
 * drives startAnimations and stopAnimations, and the visible flag keeps each of them from running
 * twice in a row. release stops everything and frees the background bitmap. Subclasses must
 * override getHoroBgBitmap and initAnimations, because the base versions throw.
 */
package daily.horoscope.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.helpers.DeviceInfo;

import com.util.log.AppLogger;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;

/**
 * Base horoscope's background view
 */
public class HoroBackground extends RelativeLayout {

	/**
	 * Called from resetMountains whenever the background stops, so subclasses can hide their own
	 * extra views.
	 */
	interface OnMountainResetListener {
		public void onReset();
	}

	protected float screenWidth = 0;
	protected float screenHeight = 0;

	/**
	 * Never changed in this class, so readStyle always picks the FILL style.
	 */
	private int paintStyle = 0;
	private int rippleColor = 0xCCFFFFFF;

	private AnimatorSet rippleAnimator;
	private AnimatorSet mountainAnimator;

	private Paint paint;
	private Bitmap bgBitmap;
	private ImageView moonView;
	private ImageView bgImageView;

	protected float radius;
	protected float strokeWidth = 0;
	private float rippleX = 0;
	private float rippleY = 0;

	protected int moonResId;
	protected float scaleMax;
	protected int rippleCount;
	protected int rippleDelay;
	protected int duration;
	private float mountainHeight = 0;
	private OnMountainResetListener resetListener;

	private ArrayList<Animator> mountainAnimators = new ArrayList<Animator>();
	private ArrayList<ImageView> mountainViews = new ArrayList<ImageView>();

	private ArrayList<RippleView> rippleViews = new ArrayList<RippleView>();
	private ArrayList<Animator> rippleAnimators = new ArrayList<Animator>();

	/**
	 * True between a startAnimations call and the next stopAnimations call.
	 */
	private boolean visible = false;

	protected class RippleView extends View {

		public RippleView(Context context) {
			super(context);
			this.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Draws a circle centred in the view, with a radius of half the smaller side; the view
			// itself is 2 * (radius + strokeWidth) square.
			int inner = Math.min(getWidth(), getHeight()) / 2;
			canvas.drawCircle(inner, inner, inner, paint);
		}
	}

	public HoroBackground(Context context) {
		this(context, null);
	}

	public HoroBackground(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public HoroBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This runs inside the constructor, so a subclass's initAnimations executes before that
		// subclass's own field initializers.
		initialize(attrs);
	}

	private boolean isActive() {
		return visible;
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);

		// 0.5 is the cutoff: fading to 0.6 starts the animations and fading to 0.5 stops them.
		if (alpha <= 0.5) {
			stopAnimations();
		} else {
			startAnimations();
		}
	}

	/**
	 * Start animations when this background visible
	 */
	public void startAnimations() {
		if (!isActive()) {
			if (mountainAnimator != null) {
				mountainAnimator.start();
			}

			for (RippleView r : rippleViews) {
				r.setVisibility(View.VISIBLE);
			}

			if (rippleAnimator != null) {
				rippleAnimator.start();
			}

			visible = true;
		}
	}

	/**
	 * Stop animations when this background hide
	 */
	public void stopAnimations() {
		// On stop, the mountains are hidden and the ripple loop is ended, and visible is cleared
		// so the next start replays them.
		if (isActive()) {
			// A rise still under way would raise the mountains again after the reset.
			if (mountainAnimator != null) {
				mountainAnimator.cancel();
			}
			resetMountains();

			if (rippleAnimator != null) {
				// end snaps the ripples to their final state rather than freezing them mid-way.
				rippleAnimator.end();
			}

			visible = false;
		}
	}

	public void onAlphaChanged(float alpha) {

	}

	/**
	 * After release, the bitmap is recycled and the reference dropped, so the view cannot show its
	 * background again.
	 */
	public void release() {
		AppLogger.d("mem", "clear");
		stopAnimations();

		if (bgImageView != null) {
			bgImageView.setImageBitmap(null);
		}

		if (bgBitmap != null) {
			bgBitmap.recycle();
			System.gc();
		}

		bgImageView = null;
		bgBitmap = null;

		if (rippleAnimator != null) {
			rippleAnimator.cancel();
		}

		if (mountainAnimator != null) {
			mountainAnimator.cancel();
		}

		if (moonView != null) {
			moonView.setBackgroundDrawable(null);
		}
	}

	/**
	 * False in the layout editor, which skips the ripple, mountain and house setup there.
	 */
	protected boolean shouldAnimate() {
		return !isInEditMode();
	}

	/**
	 * Get bitmap with horoscope's background Need override this on
	 * child-background
	 */
	protected Bitmap getHoroBgBitmap() {
		// Called from createBgImage during construction, so every subclass must override it.
		throw new IllegalArgumentException(
				"Must provide horo background bitmap by horoscope's key!");
	}

	/**
	 * Initialize methods
	 */
	private void initialize(AttributeSet attrs) {
		screenWidth = DeviceInfo.getScreenWidth(getContext());
		screenHeight = DeviceInfo.getScreenHeight(getContext());

		// Order matters: the background goes in at index 0, style values such as duration and
		// radius are read before initAnimations uses them, and mountainAnimator must exist before
		// setupMountains calls playTogether on it.
		createBgImage();
		readStyle(attrs);
		createMountainAnimator();
		initAnimations(attrs);
	}

	/**
	 * Initialize animation
	 */
	protected void initAnimations(AttributeSet attrs) {
		throw new IllegalArgumentException("Must initAnimations by horoscope's key!");
	}

	/**
	 * Initialize background image
	 */
	private void createBgImage() {
		bgImageView = new ImageView(getContext());

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		bgImageView.setLayoutParams(lp);
		bgImageView.setImageBitmap(getHoroBgBitmap());
		addView(bgImageView, 0);
	}

	/**
	 * Initialize color style
	 */
	private void readStyle(AttributeSet attrs) {
		paint = new Paint();
		paint.setAntiAlias(true);

		if (paintStyle == 0) {
			strokeWidth = 0;
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
		}

		paint.setColor(rippleColor);

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.HoroBackground);
		// The attribute value replaces the stroke width set above, whichever paint style was
		// chosen.
		strokeWidth = typedArray.getDimension(1,
				getResources().getDimension(R.dimen.rippleStrokeWidth));
		radius = typedArray.getDimension(2, getResources()
				.getDimension(R.dimen.rippleRadius));
		// The defaults are a 3000 ms cycle and 6 ripples. The scaleMax read here is later
		// recomputed in setRippleLayout.
		duration = typedArray.getInt(3, 3000);
		rippleCount = typedArray.getInt(5, 6);
		scaleMax = typedArray.getFloat(6, 6.0f);
		moonResId = typedArray.getResourceId(4, -1);
		typedArray.recycle();
	}

	/**
	 * Initialize animator for mountains view
	 */
	private void createMountainAnimator() {
		mountainAnimator = new AnimatorSet();
	}

	/**
	 * Set ripple layout
	 */
	protected void setRippleLayout(int rippleX, int rippleY) {
		// rippleCount divides duration, so it must be non-zero. The defaults give 3000 / 6 = 500
		// ms between ripples.
		rippleDelay = duration / rippleCount;

		if (rippleX == -1) {
			this.rippleX = screenWidth / 4 - radius;
		} else {
			this.rippleX = rippleX;
		}

		if (rippleY == -1) {
			this.rippleY = screenHeight / 3 - radius;
		} else {
			this.rippleY = rippleY;
		}

		// The ripple grows until it reaches the top edge. For example, radius 20 and rippleY 340
		// give scaleMax = 360 / 20 = 18.
		scaleMax = (this.rippleY + radius) / radius;
		buildRipples();
	}

	/**
	 * Initialize animator for ripple view
	 */
	private void buildRipples() {
		if (!shouldAnimate()) {
			return;
		}

		LayoutParams lp = new LayoutParams(
				(int) (2 * (radius + strokeWidth)),
				(int) (2 * (radius + strokeWidth)));
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// The same rippleY value serves as both the top and the right margin from the parent's
		// right edge.
		lp.setMargins(0, (int) rippleY, (int) rippleY, 0);

		rippleAnimator = new AnimatorSet();
		rippleAnimator.setInterpolator(new AccelerateInterpolator());

		// Each ripple gets a scale X, a scale Y and an alpha animator, all sharing the delay
		// rippleDelay * i, so the circles start one after another at a fixed stagger.
		for (int i = 0; i < rippleCount; i++) {
			RippleView rippleView = new RippleView(getContext());
			rippleView.setLayoutParams(lp);
			addView(rippleView);
			rippleViews.add(rippleView);

			ObjectAnimator scaleX = ObjectAnimator.ofFloat(rippleView, "ScaleX",
					1.0f, scaleMax);
			scaleX.setRepeatCount(ValueAnimator.INFINITE);
			scaleX.setRepeatMode(ValueAnimator.RESTART);
			scaleX.setStartDelay(rippleDelay * i);
			scaleX.setDuration(duration);
			rippleAnimators.add(scaleX);

			ObjectAnimator scaleY = ObjectAnimator.ofFloat(rippleView, "ScaleY",
					1.0f, scaleMax);
			scaleY.setRepeatCount(ValueAnimator.INFINITE);
			scaleY.setRepeatMode(ValueAnimator.RESTART);
			scaleY.setStartDelay(rippleDelay * i);
			scaleY.setDuration(duration);
			rippleAnimators.add(scaleY);

			ObjectAnimator alpha = ObjectAnimator.ofFloat(rippleView, "Alpha",
					1.0f, 0.0f);
			alpha.setRepeatCount(ValueAnimator.INFINITE);
			alpha.setRepeatMode(ValueAnimator.RESTART);
			alpha.setStartDelay(rippleDelay * i);
			alpha.setDuration(duration);
			rippleAnimators.add(alpha);
		}

		// The moon shares the ripple layout params and is added after the ripples, so it draws on
		// top of them at the same spot.
		moonView = new ImageView(getContext());

		if (moonResId != -1) {
			moonView.setBackgroundResource(moonResId);
		} else {
			moonView.setBackgroundResource(R.drawable.moon);
		}

		moonView.setLayoutParams(lp);
		addView(moonView);
		rippleAnimator.playTogether(rippleAnimators);
	}

	/**
	 * Get listener when reset mountain animation
	 * 
	 * @param l
	 *            callback listener
	 */
	protected void setMountainResettedListener(OnMountainResetListener l) {
		resetListener = l;
	}

	/**
	 * Initialize animator for mountains
	 */
	protected void setupMountains(int[] mountainResIds, int mountainHeight) {
		if (!shouldAnimate()) {
			return;
		}

		if (mountainHeight == -1) {
			// The default height is two thirds of the screen; for example, 1920 gives 1280 px.
			this.mountainHeight = (screenHeight / 3) * 2;
		} else {
			this.mountainHeight = mountainHeight;
		}

		PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat(
				"translationY", 0, -this.mountainHeight);
		PropertyValuesHolder fadeOut = PropertyValuesHolder.ofFloat("Alpha",
				0.0f, 1.0f);

		// The params are built after mountainHeight is set. They push each mountain fully below
		// the bottom edge, and translating by -mountainHeight brings it back up into view.
		LayoutParams lp = getResetMountainLp();

		// Add mountains to view
		for (int i = 0; i < mountainResIds.length; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setAlpha(0);
			iv.setLayoutParams(lp);
			iv.setBackgroundResource(mountainResIds[i]);
			mountainViews.add(iv);
			addView(iv);

			ObjectAnimator mountain = ObjectAnimator.ofPropertyValuesHolder(iv,
					translateY, fadeOut);
			// With two mountains, the first rises over 2500 ms after a 375 ms delay and the second
			// over 2000 ms after 750 ms.
			mountain.setDuration(1500 + (mountainResIds.length - i) * 500);
			mountain.setStartDelay(375 * (i + 1));
			mountainAnimators.add(mountain);
		}

		mountainAnimator.playTogether(mountainAnimators);
	}

	/**
	 * Initialize custom layout params for mountain view
	 * 
	 * @return layout params
	 */
	private LayoutParams getResetMountainLp() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) mountainHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.setMargins(0, 0, 0, (int) -mountainHeight);
		return lp;
	}

	/**
	 * Reset visible mountain objects (e.g, set alpha = 0)
	 */
	private void resetMountains() {
		// Only alpha is reset here. The next start replays each animator from its start values,
		// which returns translationY to 0 as well.
		for (int i = 0; i < mountainViews.size(); i++) {
			mountainViews.get(i).setAlpha(0f);
		}

		if (resetListener != null) {
			resetListener.onReset();
		}
	}

}
