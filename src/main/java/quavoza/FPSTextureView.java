package quavoza;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import horoscope.astrology.zodiac.daily.free.ViewAttrs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FPSTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    /** The frameRate. */
    private int frameRate = 30;

    /** The display list. */
    private List<Object> displayList = new ArrayList<Object>();

    /** Internal objects. */
    private final List<Object> objects = new ArrayList<Object>();

    /**
     * Instantiates a new fPS texture view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public FPSTextureView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Non-opaque, so transparent pixels show the content behind the view.
        setOpaque(false);
        setSurfaceTextureListener(this);
        // Index 0 is the first FPSAnimator attribute, with 30 when it is unset. Read the values
        // before recycle releases the array.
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
        // A second call does nothing, because the field is nulled after cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int i, final int i1) {
        // Clears the new surface to fully transparent under the same lock that destruction takes.
        synchronized (this) {
            final Canvas canvas = lockCanvas();
            // Colour 0 with CLEAR mode zeroes every pixel, alpha included.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        // Synchronised on this, so stopping cannot interleave with the initial clear.
        synchronized (this) {
            stopTimer();
            // Returning true lets the TextureView release the SurfaceTexture after this callback.
            return true;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
    }

    /**
     * Gets the display list.
     *
     * @return the display list
     */
    public List<Object> getDisplayList() {
        return displayList;
    }
}
