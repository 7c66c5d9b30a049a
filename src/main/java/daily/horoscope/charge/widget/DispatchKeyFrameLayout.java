/*
 * Serves as the overlay window's root view. A key listener, when set, takes every key event ahead
 * of the children. Touch runs in two steps: onInterceptTouchEvent records where a press began and
 * takes the gesture once it turns mostly upward, and onTouchEvent calls the reach listener on
 * release if the finger rose far enough. setTouchEnabled switches off both the take-over and the
 * release check.
 */
package daily.horoscope.charge.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The overlay window's root: it passes the keys to a listener and reports the unlock swipe, an
 * upward drag over a quarter of its height, while touch is enabled.
 */
public class DispatchKeyFrameLayout extends FrameLayout {

    public interface ReachListener {
        void onReach();
    }

    public interface KeyEventListener {
        void onKeyEvent(KeyEvent event);
    }

    /**
     * Distance in pixels a finger must move before the motion counts as a drag.
     */
    private final int touchSlop;
    private ReachListener reachListener;
    private KeyEventListener keyEventListener;
    private boolean touchEnabled = true;
    private float downX;
    private float downY;

    public DispatchKeyFrameLayout(Context context) {
        this(context, null);
    }

    public DispatchKeyFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DispatchKeyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The view can take focus even in touch mode, which it needs in order to receive key
        // events.
        setFocusableInTouchMode(true);
    }

    public void setReachListener(ReachListener listener) {
        reachListener = listener;
    }

    public void setKeyEventListener(KeyEventListener listener) {
        keyEventListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a listener set, every key event, down and up alike, goes to it and is reported as
        // handled, so children never see keys.
        if (keyEventListener != null) {
            keyEventListener.onKeyEvent(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A down always passes through interception first, so the start point is recorded here
        // even when a child takes the touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchEnabled) {
            float up = downY - event.getY();
            // Takes the gesture when the upward move passes the slop and the sideways drift. For
            // example, with slop 16, up 30 and sideways 10 is taken, while up 30 and sideways 40
            // stays with the child.
            return up > touchSlop && up > Math.abs(event.getX() - downX);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // Returning false means the view declines the gesture, so it gets no later events for
            // it.
            return false;
        }
        // The finger must rise more than a quarter of the height between down and up. For example,
        // at height 1600 the rise must exceed 400 px.
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && downY - event.getY() > getHeight() / 4f && reachListener != null) {
            reachListener.onReach();
        }
        // Claims the gesture so that the move and up events keep arriving.
        return true;
    }
}
