package quavoza;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import horoscope.astrology.zodiac.daily.free.ViewAttrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A SurfaceView that supports FPS.
 */
public class FPSSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /** The frameRate. */
    private int frameRate = 30;

    /** The display list. */
    private List<Object> displayList = new ArrayList<Object>();

    /** Holder. */
    private SurfaceHolder holder;

    /** Internal objects. */
    private final List<Object> objects = new ArrayList<Object>();

    /**
     * Instantiates a new fPS surface view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public FPSSurfaceView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Registering the callback lets surfaceDestroyed cancel the timer when the surface goes
        // away.
        holder = getHolder();
        holder.addCallback(this);
        // A translucent format together with on-top Z order lets transparent pixels show what lies
        // behind this view.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);

        // Index 0 is the first attribute of the FPSAnimator styleable, and 30 applies when it is
        // unset. Read the values before recycle releases the array.
        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, ViewAttrs.Styleable.FPSAnimator);
        frameRate = styledAttributes.getInteger(0, 30);
        styledAttributes.recycle();
    }

    /** The timer. */
    private Timer timer;

    /**
     * Stop timer.
     */
    public void stopTimer() {
        // Repeated calls do nothing, because the field is nulled after cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Stops the timer so that it no longer runs once the surface is gone.
        stopTimer();
    }

    /**
     * Gets the display list.
     *
     * @return the display list
     */
    public List<Object> getDisplayList() {
        // Returns the live list, so callers' changes affect this view.
        return displayList;
    }
}
