/*
 * Lets a list row slide sideways over its menu. A horizontal drag past the slop makes the row take
 * the gesture and stop its parent from taking it over. The content then follows the finger,
 * clamped between closed and fully open, and on release it animates to whichever end is nearer.
 * state reads STATE_MOVING from the first move until the settle animation ends and 0 at rest,
 * while opened records the last end chosen.
 */
package daily.horoscope.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row that slides sideways to show its menu. The first child is the menu, lying at the
 * row's right edge; the second is the row's content, which a horizontal drag moves over it.
 */
public class SwipeLayout extends FrameLayout {

    /** The content follows a finger or settles. */
    public static final int STATE_MOVING = 1;

    /**
     * Distance in pixels the finger must move sideways before the row takes the gesture.
     */
    private final int touchSlop;
    private View menu;
    private View content;
    private float downX;
    /**
     * The content's offset at press time, so a drag that starts on an open row continues from the
     * open position.
     */
    private float startX;
    private boolean dragging;
    private int state;
    /**
     * Set when a settle starts, so it already shows the target end while the animation is still
     * running.
     */
    private boolean opened;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs exactly this order in the layout, menu first and content second.
        menu = getChildAt(0);
        content = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startX = content.getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            // Stops the parent from intercepting, so a list cannot turn the swipe into a scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Once dragging is set, it stays true until the next press.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the press, so the move and up events reach this view when no child has
                // taken them.
                return true;
            case MotionEvent.ACTION_MOVE:
                state = STATE_MOVING;
                float x = startX + event.getX() - downX;
                // Clamps to the range from minus the menu width to 0. With a 200 px menu and a
                // start of 0, moving 260 left gives -200 and moving 50 right gives 0.
                content.setTranslationX(Math.max(-menu.getWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens when the row is past half the menu. With a 200 px menu, -120 opens and -80
                // closes.
                settle(content.getTranslationX() < -menu.getWidth() / 2f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(boolean open) {
        opened = open;
        state = STATE_MOVING;
        // A 150 ms animation to the chosen end; when it ends, state goes back to 0.
        content.animate().translationX(open ? -menu.getWidth() : 0).setDuration(150)
                .withEndAction(() -> state = 0).start();
    }

    public boolean isOpened() {
        return opened;
    }

    public void close() {
        // Also settles a row that is partly dragged but not marked open.
        if (opened || content.getTranslationX() != 0) {
            settle(false);
        }
    }

    public int getState() {
        return state;
    }

    /** Where the menu is, in the list's coordinates. */
    public Rect getMenuRect() {
        // Adds the row's position to the menu's position within the row. The menu itself never
        // moves, so content translation plays no part.
        return new Rect(getLeft() + menu.getLeft(), getTop() + menu.getTop(),
                getLeft() + menu.getRight(), getTop() + menu.getBottom());
    }
}
